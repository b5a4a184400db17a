/*
 * isEmpty checks only the id; OFFLINE is sent as payment_method, other types as payment_id.
 */
package com.norneno.data.dto.payment

class Payment(val id: String, val type: PaymentType, val isCash: Boolean = false) {
    val isEmpty: Boolean get() = id.isEmpty()
}

enum class PaymentType { ONLINE, GOOGLE_PAY, OFFLINE }
