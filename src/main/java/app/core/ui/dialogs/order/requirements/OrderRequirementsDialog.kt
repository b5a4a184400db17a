/*
 * Shows an alert about the basket rule and reports the button pressed through an optional
 * Callback: OK calls onConfirm and Cancel calls onDismiss.
 */
package app.core.ui.dialogs.order.requirements

import android.app.AlertDialog
import android.content.Context
import com.norneno.domain.Basket

/**
 * Tells the user that the basket does not meet the order requirements.
 */
class OrderRequirementsDialog(private val context: Context, basket: Basket) {

    interface Callback {
        fun onDismiss()
        fun onConfirm()
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun show() {
        // The callback is read when a button is clicked, so it may be set after show(); closing by
        // back press calls neither method.
        AlertDialog.Builder(context)
            .setMessage("The basket does not meet the order requirements: add at least one paid item.")
            .setPositiveButton(android.R.string.ok) { _, _ -> callback?.onConfirm() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.onDismiss() }
            .show()
    }
}
