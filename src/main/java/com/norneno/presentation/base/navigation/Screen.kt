/*
 * A screen identified by its key; as a data class it compares by key.
 */
package com.norneno.presentation.base.navigation

data class Screen(val key: String)
