/*
 * One basket line; a free line names its offer through offerId.
 */
package com.norneno.data.dto.cart

import com.norneno.data.dto.foods.FoodParameter

class CartItem(
    val parameterId: Int,
    val count: Int,
    val chosenParameter: FoodParameter,
    val isFreeItem: Boolean = false,
    val offerId: Int? = null,
)
