package app.core.data.managers

import com.norneno.data.dto.branch.Branch

/**
 * Holds the branch and the order type that the user chose for this session.
 */
object SessionManager {
    private var branch: Branch? = null
    /**
     * Delivery is the default, and isDelivery is always the inverse of this flag.
     */
    private var pickup = false

    fun getBranch(): Branch? = branch

    fun setBranch(branch: Branch?) {
        this.branch = branch
    }

    fun isPickup(): Boolean = pickup

    fun setPickup(pickup: Boolean) {
        this.pickup = pickup
    }

    fun isDelivery(): Boolean = !pickup
}
