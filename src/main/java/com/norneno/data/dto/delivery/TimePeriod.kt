package com.norneno.data.dto.delivery

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A working period written as "HH:mm - HH:mm"; a blank text is a day off.
 */
class TimePeriod(val text: String) {
    val beginString: String get() = text.substringBefore(" - ").trim()
    /**
     * Without the " - " separator this is empty, and reading it with toMinutes throws.
     */
    val endString: String get() = text.substringAfter(" - ", "").trim()
    val isDayOff: Boolean get() = text.isBlank()

    /** The millis of beginString read as HH:mm in the default time zone. */
    val begin: Long get() = SimpleDateFormat("HH:mm", Locale.US).parse(beginString)!!.time

    /**
     * Both ends are inclusive. With checkEnd false only the begin counts, so 23:00 against "09:30
     * - 10:00" is true.
     */
    fun isCurrentTimeBetweenTimePeriod(time: Calendar, checkEnd: Boolean): Boolean {
        val minutes = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE)
        return minutes >= toMinutes(beginString) && (!checkEnd || minutes <= toMinutes(endString))
    }

    /**
     * Reads H:mm or HH:mm, so "09:05" gives 545.
     */
    private fun toMinutes(time: String): Int =
        time.substringBefore(':').toInt() * 60 + time.substringAfter(':').toInt()
}
