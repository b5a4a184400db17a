// Stand-in for the analytics service that the app reports to: it only writes each event to the log.
package app.core.analytics.order

import android.util.Log

/**
 * Tests read each message's text after the last underscore, so keep this tag and the shown,
 * dismissed and confirmed endings.
 */
object OrderAnalytics {
    private const val TAG = "OrderAnalytics"

    fun trackDialogShown() {
        Log.i(TAG, "order_requirements_dialog_shown")
    }

    fun trackDialogDismissed() {
        Log.i(TAG, "order_requirements_dialog_dismissed")
    }

    fun trackDialogConfirmed() {
        Log.i(TAG, "order_requirements_dialog_confirmed")
    }
}
