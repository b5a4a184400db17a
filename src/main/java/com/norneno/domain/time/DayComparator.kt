/*
 * Same day means equal year and day of year, each read in its own calendar's zone.
 */
package com.norneno.domain.time

import java.util.Calendar

object DayComparator {
    fun isSameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
}
