/*
 * Formats dates with one pattern and locale, building the SimpleDateFormat once per instance.
 */
package com.norneno.domain.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter(pattern: String, locale: Locale) {
    private val format = SimpleDateFormat(pattern, locale)

    fun format(date: Date): String = format.format(date)
}
