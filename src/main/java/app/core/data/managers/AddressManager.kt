package app.core.data.managers

import com.norneno.data.dto.address.Address

/**
 * Holds the address that the user delivers to.
 */
object AddressManager {
    /**
     * Starts as an empty Address, with no fields and no coordinates.
     */
    private var currentAddress = Address()

    fun getCurrentAddress(): Address = currentAddress

    fun setCurrentAddress(address: Address) {
        currentAddress = address
    }
}
