/*
 * The cart lines and applied special offers that make up an order.
 */
package com.norneno.domain

import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.offers.SpecialOffer

class Basket(val cartItems: List<CartItem>, val specialOffers: List<SpecialOffer> = emptyList())
