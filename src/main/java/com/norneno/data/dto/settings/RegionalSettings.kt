/*
 * Regional ordering settings: how many days ahead a pre-order may reach, and which personal fields
 * are enabled.
 */
package com.norneno.data.dto.settings

import com.norneno.data.dto.PersonalFields

class RegionalSettings(
    val preOrderSettings: PreOrderSettings?,
    val enabledFields: Map<PersonalFields, List<String>> = emptyMap(),
)

class PreOrderSettings(val deliveryDays: Long, val pickupDays: Long)

/**
 * Picks pickupDays for pickup and deliveryDays otherwise.
 */
fun getMaximumTimeDays(settings: PreOrderSettings, isPickup: Boolean): Long =
    if (isPickup) settings.pickupDays else settings.deliveryDays
