/*
 * Counts modifiers with a positive count across all categories; a null list counts as none.
 */
package com.norneno.domain.order

import com.norneno.data.dto.foods.FoodParameter

object ModifierUtils {
    fun countChosenModifiers(parameter: FoodParameter): Int =
        parameter.categoryModifiers.orEmpty().sumOf { category -> category.modifiers.orEmpty().count { it.count > 0 } }
}
