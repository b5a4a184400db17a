/*
 * Turns the branch's working hours for one day into "start - end" strings, one per working period.
 * A period's start moves to now plus a lead time when that moment lies on the requested day inside
 * the period, and its end moves to now plus the maximum pre-order days in the same way. The lead
 * time depends on pickup versus delivery.
 */
package com.norneno.domain.order

import app.core.data.managers.SessionManager
import app.core.data.managers.SettingsManager
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTimeDay
import com.norneno.data.dto.settings.getMaximumTimeDays
import com.norneno.domain.time.CalendarUtils
import com.norneno.domain.time.DayComparator
import com.norneno.domain.time.TimeFormatter
import java.util.Calendar

object DeliveryTimeSlots {

    fun getDaySchedule(calendar: Calendar): WorkTimeDay {
        val result = WorkTimeDay.empty()
        val workTimeDay = WorkTimeHelper.getWorkTimeDay(calendar, SessionManager.getBranch()?.workTime)

        for (period in workTimeDay.periods) {
            if (period.isDayOff) continue

            val minTime = addPreparationMinutes()
            // 00:00 - 23:59 - на весь день - обрабатывается иначе
            val isAllDay = isAllDayPeriod(calendar, period)

            val startTime = if (DayComparator.isSameDay(calendar, minTime) &&
                period.isCurrentTimeBetweenTimePeriod(minTime, !isAllDay)
            ) {
                TimeFormatter.formatTime(TimeFormatter.alignStart(minTime))
            } else {
                // This uses the fallback lead, not the configured one: 30 minutes gives 30 * 60 *
                // 1000 = 1,800,000 ms added to the period begin, while all-day periods keep their
                // begin unchanged.
                val leadMillis = getFallbackLeadMinutes() * 60 * 1000
                var begin = period.begin + leadMillis
                if (isAllDay) begin = period.begin
                TimeFormatter.formatTime(CalendarUtils.fromMillis(begin))
            }

            val maxTime = addMaxPreOrderDays()
            // The end is clipped only on the day of the pre-order horizon, and only when the
            // horizon falls inside this period; otherwise the period's configured end string is
            // kept.
            val endTime = if (DayComparator.isSameDay(calendar, maxTime) &&
                period.isCurrentTimeBetweenTimePeriod(maxTime, true)
            ) {
                TimeFormatter.formatTime(TimeFormatter.alignEnd(maxTime, true))
            } else {
                period.endString
            }

            result.addItem(TimePeriod("$startTime - $endTime"))
        }
        return result
    }

    private fun isAllDayPeriod(calendar: Calendar, period: TimePeriod): Boolean {
        val day = WorkTimeHelper.getDayOfWeek(calendar)
        // Shifts the day index down by one with 0 wrapping to 6, e.g. 1 -> 0 and 0 -> 6, to index
        // the branch's day list.
        val correctedDay = if (day == 0) 6 else day - 1
        val workTimeDay = SessionManager.getBranch()?.workTime?.days?.get(correctedDay)
        // True only when this period begins at 00:00 and some period of the same day ends at
        // 23:59.
        val hasLastPeriod = workTimeDay?.periods?.any { it.endString == "23:59" } == true
        return hasLastPeriod && period.beginString == "00:00"
    }

    private fun addPreparationMinutes(calendar: Calendar = CalendarUtils.now()): Calendar {
        val leadMinutes = getLeadMinutes().toLong()
        val minTime = CalendarUtils.now()
        // The lead is widened to Long before multiplying, so 45 minutes adds 2,700,000 ms to the
        // base time.
        minTime.timeInMillis = calendar.timeInMillis + leadMinutes * 60 * 1000
        return minTime
    }

    private fun addMaxPreOrderDays(calendar: Calendar = CalendarUtils.now()): Calendar {
        val days = SettingsManager.getRegionalSettings()?.preOrderSettings
            ?.let { getMaximumTimeDays(it, SessionManager.isPickup()) } ?: 0L
        val maxTime = CalendarUtils.now()
        maxTime.timeInMillis = calendar.timeInMillis + days * 24 * 3600000
        return maxTime
    }

    fun getFallbackLeadMinutes(): Int =
        if (SessionManager.isPickup()) PickupTimeHelper.getDefaultLeadMinutes() else WorkTimeHelper.getDefaultLeadMinutes()

    /**
     * Pickup uses a positive table value and delivery a positive header value. Null or
     * non-positive values fall through to the mode's default from getFallbackLeadMinutes.
     */
    fun getLeadMinutes(): Int {
        val tableLeadMinutes = PickupTimeHelper.getLeadMinutes()
        if (SessionManager.isPickup() && tableLeadMinutes != null && tableLeadMinutes > 0) {
            return tableLeadMinutes
        }
        val headerLeadMinutes = WorkTimeHelper.getLeadMinutes()

        return when {
            !SessionManager.isPickup() && headerLeadMinutes != null && headerLeadMinutes > 0 -> headerLeadMinutes
            else -> getFallbackLeadMinutes()
        }
    }
}
