/*
 * Formats 24-hour HH:mm text and snaps copies of calendars to quarter hours.
 */
package com.norneno.domain.time

import java.util.Calendar
import java.util.Locale

object TimeFormatter {
    private const val STEP_MINUTES = 15

    /**
     * Locale.US keeps ASCII digits whatever the default locale is.
     */
    fun formatTime(calendar: Calendar): String = DateFormatter("HH:mm", Locale.US).format(calendar.time)

    fun alignStart(calendar: Calendar): Calendar = alignEnd(calendar, false)

    /**
     * Returns a copy without seconds on a quarter hour: rounded down when roundDown, else up.
     */
    fun alignEnd(calendar: Calendar, roundDown: Boolean): Calendar {
        val result = calendar.clone() as Calendar
        result.set(Calendar.SECOND, 0)
        result.set(Calendar.MILLISECOND, 0)
        val rest = result.get(Calendar.MINUTE) % STEP_MINUTES
        // At 10:07 rest is 7: rounding down gives 10:00 and up gives 10:15, which alignStart uses;
        // 23:50 rounds up into the next day.
        if (rest != 0) result.add(Calendar.MINUTE, if (roundDown) -rest else STEP_MINUTES - rest)
        return result
    }
}
