/*
 * Calendars in the default zone and locale; fromMillis sets a fresh one's time.
 */
package com.norneno.domain.time

import java.util.Calendar

object CalendarUtils {
    fun now(): Calendar = Calendar.getInstance()

    fun fromMillis(millis: Long): Calendar = now().apply { timeInMillis = millis }
}
