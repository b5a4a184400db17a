/*
 * A branch's work hours and its own pickup lead in minutes, if set.
 */
package com.norneno.data.dto.branch

import com.norneno.data.dto.delivery.WorkTime

class Branch(val workTime: WorkTime?, val pickupLeadMinutes: Int? = null)
