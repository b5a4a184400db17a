/*
 * Modifier choices grouped by category; ModifierUtils reads null lists as empty.
 */
package com.norneno.data.dto.foods

class FoodParameter(val categoryModifiers: List<CategoryModifiers>?)

class CategoryModifiers(val modifiers: List<Modifier>?)

class Modifier(val id: Int, val count: Int)
