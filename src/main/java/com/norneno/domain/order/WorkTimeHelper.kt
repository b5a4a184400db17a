/*
 * Maps calendar dates onto the session branch's Monday-first work week and reads its delivery
 * lead.
 */
package com.norneno.domain.order

import app.core.data.managers.SessionManager
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.delivery.WorkTimeDay
import java.util.Calendar

/**
 * Sunday (0) maps to (0 + 6) % 7 = 6 and Monday (1) to 0; no work time or too short a day list
 * gives an empty day.
 */
object WorkTimeHelper {
    /** 0 is Sunday and 6 is Saturday. */
    fun getDayOfWeek(calendar: Calendar): Int = calendar.get(Calendar.DAY_OF_WEEK) - 1

    /** The work time days start on Monday. */
    fun getWorkTimeDay(calendar: Calendar, workTime: WorkTime?): WorkTimeDay =
        workTime?.days?.getOrNull((getDayOfWeek(calendar) + 6) % 7) ?: WorkTimeDay.empty()

    fun getLeadMinutes(): Int? = SessionManager.getBranch()?.workTime?.leadMinutes

    fun getDefaultLeadMinutes(): Int = 60
}
