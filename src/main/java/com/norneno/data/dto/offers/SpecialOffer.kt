/*
 * An offer id with an optional promo code; free-item offers list their own lines.
 */
package com.norneno.data.dto.offers

class SpecialOffer(val id: Int, val promoCode: String? = null, val isFreeItemType: Boolean = false)
