/*
 * A form row's text and its flag, which defaults to false.
 */
package com.norneno.presentation.base.view

class ItemValue(val textValue: String, val booleanValue: Boolean = false)
