/*
 * An address as named text parts plus optional coordinates.
 */
package com.norneno.data.dto.address

class Address(
    val fields: Map<String, String> = emptyMap(),
    val latitude: Double? = null,
    val longitude: Double? = null,
) {
    val isInitCoordinates: Boolean get() = latitude != null && longitude != null

    /**
     * Coordinates are added as text only when present, so latitude 1.5 becomes "1.5"; they replace
     * any part already named latitude or longitude.
     */
    val userAddressAsMap: Map<String, String>
        get() = fields + listOfNotNull(
            latitude?.let { "latitude" to it.toString() },
            longitude?.let { "longitude" to it.toString() },
        )
}
