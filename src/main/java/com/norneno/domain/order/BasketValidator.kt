package com.norneno.domain.order

import com.norneno.domain.Basket

/**
 * A basket can be ordered when it holds at least one paid item.
 */
object BasketValidator {
    /**
     * A basket that is empty, or holds only free or zero count items, is invalid.
     */
    fun isValid(basket: Basket): Boolean = basket.cartItems.any { !it.isFreeItem && it.count > 0 }
}
