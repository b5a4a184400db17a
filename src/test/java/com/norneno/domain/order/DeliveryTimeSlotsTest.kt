/*
 * Checks the schedule DeliveryTimeSlots gives for a date from the session branch's week, the lead
 * it applies, and how the regional pre-order limit clips the last day. setUp seeds the global
 * managers and reset clears them after each test. Times come from the real clock, so assertions
 * allow for rounding and a minute tick.
 */
package com.norneno.domain.order

import app.core.data.managers.SessionManager
import app.core.data.managers.SettingsManager
import com.norneno.data.dto.branch.Branch
import com.norneno.data.dto.delivery.TimePeriod
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.delivery.WorkTimeDay
import com.norneno.data.dto.settings.PreOrderSettings
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.time.CalendarUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DeliveryTimeSlotsTest {

    @After
    fun reset() {
        SessionManager.setBranch(null)
        SessionManager.setPickup(false)
        SettingsManager.setRegionalSettings(null)
    }

    /**
     * Each day gets one period per lambda, called with the Monday-first day index, so { day ->
     * "1$day:00 - 20:00" } begins at 10:00 on Monday and 16:00 on Sunday; branchLead sets both
     * leads.
     */
    private fun setUp(pickup: Boolean, deliveryDays: Long, vararg periods: (Int) -> String, branchLead: Int? = null) {
        val week = List(7) { day -> WorkTimeDay(periods.map { TimePeriod(it(day)) }.toMutableList()) }
        SessionManager.setBranch(Branch(WorkTime(week, branchLead), branchLead))
        SessionManager.setPickup(pickup)
        SettingsManager.setRegionalSettings(RegionalSettings(PreOrderSettings(deliveryDays, 7)))
    }

    private fun daysFromNow(days: Int): Calendar = CalendarUtils.now().apply { add(Calendar.DAY_OF_YEAR, days) }

    private fun schedule(calendar: Calendar) = DeliveryTimeSlots.getDaySchedule(calendar).periods.map { it.text }

    @Test
    fun daySchedule_skipsDaysOffAndStartsAfterTheFallbackLeadOnTheWeekdayOfTheCalendar() {
        setUp(false, 7, { "" }, { day -> "1$day:00 - 20:00" }, { "21:00 - 22:00" })
        val calendar = daysFromNow(2)
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so adding 5 mod 7 gives Monday 0 and
        // Sunday 6, the index setUp used.
        val mondayFirst = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7

        // The blank day off is dropped and each begin moves by the 60-minute delivery fallback:
        // 10:00 becomes 11:00 and 21:00 becomes 22:00.
        assertEquals(listOf("1${mondayFirst + 1}:00 - 20:00", "22:00 - 22:00"), schedule(calendar))
    }

    // The text is on a quarter hour, the given minutes before the time of day of the calendar.
    private fun assertAligned(text: String, time: Calendar, minutesBefore: IntRange) {
        val (hours, minutes) = text.split(':').map { it.toInt() }
        val diff = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE) - hours * 60 - minutes
        // Wrapping into -720..719 keeps pairs around midnight small: a time of 23:58 against text
        // 00:00 gives -2, not 1438.
        assertTrue(text, minutes % 15 == 0 && Math.floorMod(diff + 720, 1440) - 720 in minutesBefore)
    }

    @Test
    fun daySchedule_startsTheEarliestDayAtTheAlignedLead() {
        setUp(true, 7, { "00:00 - 23:59" }, branchLead = 45)
        val start = schedule(CalendarUtils.now().apply { add(Calendar.MINUTE, 45) }).single().removeSuffix(" - 23:59")

        // -14..1 allows rounding up by up to 14 minutes, and one more if the clock ticks between
        // the two now() calls.
        assertAligned(start, CalendarUtils.now().apply { add(Calendar.MINUTE, 45) }, -14..1)
    }

    @Test
    fun daySchedule_keepsTheAllDayBeginAndClipsTheLastDayOnly() {
        setUp(false, 3, { "00:00 - 23:59" })
        val end = schedule(daysFromNow(3)).single().removePrefix("00:00 - ")

        // 0..15 allows rounding the current time down to a quarter hour plus a minute tick; days 2
        // and 4 stay unclipped.
        assertAligned(end, daysFromNow(3), 0..15)
        assertEquals(listOf("00:00 - 23:59"), schedule(daysFromNow(2)))
        assertEquals(listOf("00:00 - 23:59"), schedule(daysFromNow(4)))
    }

    @Test
    fun leadMinutes_usesThePositiveLeadOfTheOrderTypeElseTheDefault() {
        setUp(true, 7, branchLead = 20)
        assertEquals(20 to 30, DeliveryTimeSlots.getLeadMinutes() to DeliveryTimeSlots.getFallbackLeadMinutes())
        SessionManager.setPickup(false)
        assertEquals(20 to 60, DeliveryTimeSlots.getLeadMinutes() to DeliveryTimeSlots.getFallbackLeadMinutes())

        // A zero lead counts as unset, so delivery falls back to 60; pickup then ignores the work
        // time's 90 because the branch's own lead is null.
        SessionManager.setBranch(Branch(WorkTime(emptyList(), 0), 0))
        assertEquals(60, DeliveryTimeSlots.getLeadMinutes())
        SessionManager.setBranch(Branch(WorkTime(emptyList(), 90), null))
        SessionManager.setPickup(true)
        assertEquals(30, DeliveryTimeSlots.getLeadMinutes())
    }
}
