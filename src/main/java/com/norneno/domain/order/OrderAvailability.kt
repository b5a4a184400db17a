/*
 * Reports whether the device has a connected active network.
 */
package com.norneno.domain.order

import android.content.Context
import android.net.ConnectivityManager

/**
 * Ordering needs a connected network.
 */
object OrderAvailability {
    fun check(context: Context): Boolean {
        // A missing service or no active network gives false rather than an exception.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
