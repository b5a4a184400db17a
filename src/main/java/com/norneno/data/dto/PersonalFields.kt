/*
 * Keys the map of enabled personal fields; ADDRESS is its one group.
 */
package com.norneno.data.dto

enum class PersonalFields { ADDRESS }
