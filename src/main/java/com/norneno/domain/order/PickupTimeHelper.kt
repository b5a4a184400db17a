/*
 * Pickup lead from the session branch, null without branch or value; the default is 30.
 */
package com.norneno.domain.order

import app.core.data.managers.SessionManager

object PickupTimeHelper {
    fun getLeadMinutes(): Int? = SessionManager.getBranch()?.pickupLeadMinutes

    fun getDefaultLeadMinutes(): Int = 30
}
