package com.norneno.data.dto.delivery

/**
 * The days run from Monday (index 0) to Sunday (index 6); leadMinutes is the delivery lead.
 */
class WorkTime(val days: List<WorkTimeDay>, val leadMinutes: Int? = null)
