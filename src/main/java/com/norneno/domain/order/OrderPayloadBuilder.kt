/*
 * Assembles the JSON body for a new order from the shared basket, the filled-in form values, the
 * chosen payment, an optional pre-order time and a bonus amount, and gates ordering behind
 * availability and basket checks. buildOrderRequest combines an info object, a cart array of paid
 * items and a fields object. When the basket has offers it also adds a special_offers array that
 * carries the free items. The basket is read at build time, so it must hold its final contents
 * before the call. A basket that fails validation opens a requirements dialog, whose confirm
 * action navigates to the requirements screen.
 */
package com.norneno.domain.order

import android.content.Context
import app.core.analytics.order.OrderAnalytics
import app.core.data.managers.AddressManager
import app.core.data.managers.SessionManager
import app.core.data.managers.SettingsManager
import app.core.ui.dialogs.order.requirements.OrderRequirementsDialog
import app.core.utils.Navigation
import app.core.utils.NumberUtils
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.Basket
import com.norneno.domain.time.DateFormatter
import com.norneno.presentation.base.navigation.Screens
import com.norneno.presentation.base.view.ItemValue
import com.norneno.presentation.base.view.titlelist.TitleListItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar
import java.util.Locale

class OrderPayloadBuilder(private val basket: Basket) {

    private val dateFormat = DateFormatter("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Availability is checked first and returns false without any dialog; only a basket that fails
     * validation shows the requirements dialog, and that case also returns false.
     */
    fun checkReadyToOrder(context: Context): Boolean {
        if (!OrderAvailability.check(context)) return false
        if (BasketValidator.isValid(basket)) return true
        showPrerequisiteDialog(context)
        return false
    }

    fun buildOrderRequest(
        values: Map<TitleListItem, ItemValue>,
        currentPayment: Payment,
        calendar: Calendar?,
        bonuses: Double,
    ): JsonObject {
        val params = JsonObject()
        params.addProperty("action", "new")
        params.add("info", buildInfo(currentPayment, calendar, bonuses))
        params.add("cart", buildPaidCartItems(basket.cartItems))
        params.add("fields", buildFields(values, currentPayment.isCash))
        if (basket.specialOffers.isNotEmpty()) {
            params.add("special_offers", buildSpecialOffers())
        }
        return params
    }

    private fun buildInfo(payment: Payment, calendar: Calendar?, bonuses: Double): JsonObject {
        val info = JsonObject()
        // date_preorder is added only when a calendar is given; a null calendar leaves the key
        // out.
        calendar?.let { info.addProperty("date_preorder", dateFormat.format(it.time)) }
        // Empty payments add nothing. Online and Google Pay send the id as payment_id, offline
        // sends it as payment_method, and any other type sends no payment key.
        payment.takeIf { !it.isEmpty }?.run {
            when (type) {
                PaymentType.GOOGLE_PAY, PaymentType.ONLINE -> info.addProperty("payment_id", id)
                PaymentType.OFFLINE -> info.addProperty("payment_method", id)
                else -> Unit
            }
        }
        // Bonuses are sent rounded, and only when NumberUtils.isZero says they are not zero.
        if (!NumberUtils.isZero(bonuses)) {
            info.addProperty("bonuses", NumberUtils.round(bonuses))
        }
        return info
    }

    /**
     * Serializes the given items as id/count objects with their modifiers, and free items are
     * kept. It is used for the items of free-item offers, and lines with a count of 0 or less are
     * dropped.
     */
    private fun buildCartItems(items: List<CartItem>): JsonArray {
        val result = JsonArray()
        for (item in items) {
            if (item.count > 0) {
                val parameter = JsonObject()
                parameter.addProperty("id", item.parameterId)
                parameter.addProperty("count", item.count)
                if (ModifierUtils.countChosenModifiers(item.chosenParameter) > 0) {
                    parameter.add("modifiers", buildModifiers(item))
                }
                result.add(parameter)
            }
        }
        return result
    }

    // Free items are sent with their special offer instead of the cart.
    private fun buildPaidCartItems(items: List<CartItem>): JsonArray {
        val result = JsonArray()
        for (item in items) {
            if (item.count > 0 && !item.isFreeItem) {
                val parameter = JsonObject()
                parameter.addProperty("id", item.parameterId)
                parameter.addProperty("count", item.count)
                if (ModifierUtils.countChosenModifiers(item.chosenParameter) > 0) {
                    parameter.add("modifiers", buildModifiers(item))
                }
                result.add(parameter)
            }
        }
        return result
    }

    private fun buildFields(values: Map<TitleListItem, ItemValue>, isCash: Boolean): JsonObject {
        val fields = JsonObject()
        for ((key, value) in values) {
            // Empty values are skipped, and so are the payment, pickup, address and location
            // selection, and pre-order rows. The change amount is sent only for cash payments.
            if (value.textValue.isEmpty() ||
                key.modelName == TextDataModelName.PAYMENT_TYPE ||
                key.modelName == TextDataModelName.PICKUP ||
                key.modelName == TextDataModelName.SELECT_ADDRESS ||
                key.modelName == TextDataModelName.SELECT_LOCATION ||
                key.modelName == TextDataModelName.PRE_ORDER_DELIVER_TO ||
                key.modelName == TextDataModelName.PRE_ORDER_PREPARE_FOR
            ) continue
            when (key.modelName) {
                TextDataModelName.CHANGE -> if (isCash) putFieldValue(fields, key, value)
                else -> putFieldValue(fields, key, value)
            }
        }
        // Delivery only: address parts are sent when they are non-empty and listed among the
        // enabled address fields. Latitude and longitude are allowed only when the address has
        // initialized coordinates.
        if (SessionManager.isDelivery()) {
            val addrStrings = SettingsManager.getEnabledFields(PersonalFields.ADDRESS)
            val address = AddressManager.getCurrentAddress()

            if (address.isInitCoordinates) {
                addrStrings.add("latitude")
                addrStrings.add("longitude")
            }

            for ((key, value) in address.userAddressAsMap) {
                if (value.isNotEmpty() && addrStrings.contains(key)) {
                    fields.addProperty(key, value)
                }
            }
        }
        return fields
    }

    /**
     * Flattens every modifier category of the chosen parameter into one array, skipping modifiers
     * with count 0; null categories give an empty array.
     */
    private fun buildModifiers(item: CartItem): JsonArray {
        val result = JsonArray()
        item.chosenParameter.categoryModifiers?.forEach { addModifiers(result, it) }
        return result
    }

    private fun addModifiers(modifiersList: JsonArray, parent: CategoryModifiers) {
        for (modifier in parent.modifiers.orEmpty()) {
            if (modifier.count == 0) continue
            val modifierJS = JsonObject()
            modifierJS.addProperty("id", modifier.id)
            modifierJS.addProperty("count", modifier.count)
            modifiersList.add(modifierJS)
        }
    }

    /**
     * Each offer sends its id, plus its promo code when that is non-empty. Offers not of free-item
     * type are sent as they are. A free-item offer carries the free cart items whose offerId
     * matches it and is left out entirely when none match; for example, offer 7 with two free
     * items tagged 7 gets a two-entry items array.
     */
    private fun buildSpecialOffers(): JsonArray {
        val result = JsonArray()
        val freeItems = basket.cartItems.filter { it.isFreeItem }
        for (offer in basket.specialOffers) {
            val jsOffer = JsonObject()
            jsOffer.addProperty("id", offer.id)
            if (!offer.promoCode.isNullOrEmpty()) {
                jsOffer.addProperty("code", offer.promoCode)
            }
            if (!offer.isFreeItemType) {
                result.add(jsOffer)
                continue
            }
            val offerItems = freeItems.filter { it.offerId == offer.id }
            if (offerItems.isEmpty()) continue
            jsOffer.add("items", buildCartItems(offerItems))
            result.add(jsOffer)
        }
        return result
    }

    private fun isBooleanField(field: TitleListItem): Boolean {
        val model = field.modelName
        return model == TextDataModelName.CONTACTLESS_SERVICE ||
            model == TextDataModelName.CUTLERY ||
            model == TextDataModelName.NOT_CALL_BACK
    }

    private fun putFieldValue(fields: JsonObject, field: TitleListItem, value: ItemValue): JsonObject {
        // The key is the lowercased model name, e.g. NOT_CALL_BACK becomes not_call_back;
        // Locale.US keeps the lowercasing independent of the device locale.
        val key = field.modelName.name.lowercase(Locale.US)
        // Contactless service, cutlery and no-callback flags are sent as booleans, and every other
        // field is sent as text.
        if (isBooleanField(field)) {
            fields.addProperty(key, value.booleanValue)
        } else {
            fields.addProperty(key, value.textValue)
        }
        return fields
    }

    private fun showPrerequisiteDialog(context: Context) {
        OrderAnalytics.trackDialogShown()
        val dialog = OrderRequirementsDialog(context, basket)
        dialog.setCallback(OrderDialogCallback())
        dialog.show()
    }

    /**
     * Tracks dismiss and confirm; confirming also navigates to the requirements screen.
     */
    class OrderDialogCallback : OrderRequirementsDialog.Callback {
        override fun onDismiss() = OrderAnalytics.trackDialogDismissed()
        override fun onConfirm() {
            OrderAnalytics.trackDialogConfirmed()
            Navigation.getNavigator().navigate(Screens.requirementsScreen(), true)
        }
    }
}
