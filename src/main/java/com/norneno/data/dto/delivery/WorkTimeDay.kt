/*
 * A day's working periods; empty() gives a new day with its own empty list.
 */
package com.norneno.data.dto.delivery

class WorkTimeDay(val periods: MutableList<TimePeriod>) {

    fun addItem(period: TimePeriod) {
        periods.add(period)
    }

    companion object {
        fun empty() = WorkTimeDay(mutableListOf())
    }
}
