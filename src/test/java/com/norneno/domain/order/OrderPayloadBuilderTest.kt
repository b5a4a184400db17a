/*
 * Checks that OrderPayloadBuilder gates ordering on the network and the basket rule, showing the
 * requirements dialog and logging analytics, and that buildOrderRequest turns basket, form values,
 * payment, date and bonuses into a JSON order. Exact JSON strings also fix key order and which
 * keys are left out. The managers are app-wide, so reset restores pickup off, no regional settings
 * and an empty address after each test.
 */
package com.norneno.domain.order

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import app.core.data.managers.AddressManager
import app.core.data.managers.SessionManager
import app.core.data.managers.SettingsManager
import app.core.utils.Navigation
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.cart.CartItem
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.offers.SpecialOffer
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.Basket
import com.norneno.presentation.base.navigation.Screen
import com.norneno.presentation.base.navigation.Screens
import com.norneno.presentation.base.view.ItemValue
import com.norneno.presentation.base.view.titlelist.TitleListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OrderPayloadBuilderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val plain = FoodParameter(null)
    /**
     * A non-free line with count 2, so any basket holding it is valid; plain lines carry no
     * modifiers key.
     */
    private val paid = CartItem(1, 2, plain)

    @After
    fun reset() {
        SessionManager.setPickup(false)
        SettingsManager.setRegionalSettings(null)
        AddressManager.setCurrentAddress(Address())
    }

    /**
     * Keeps the word after the last underscore, so order_requirements_dialog_shown reads as shown.
     */
    private fun events() = ShadowLog.getLogsForTag("OrderAnalytics").map { it.msg.substringAfterLast('_') }

    /**
     * Its defaults, an ONLINE payment with an empty id, no date and zero bonuses, add nothing to
     * info.
     */
    private fun build(basket: Basket, values: Map<TitleListItem, ItemValue> = emptyMap(), payment: Payment = Payment("", PaymentType.ONLINE), bonuses: Double = 0.0) =
        OrderPayloadBuilder(basket).buildOrderRequest(values, payment, null, bonuses)

    private fun field(name: TextDataModelName, text: String, flag: Boolean = false) = TitleListItem(name) to ItemValue(text, flag)

    @Test
    fun checkReadyToOrder_isFalseSilentlyWhenUnavailableTrueWhenValidElseShowsTheDialog() {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetworkInfo
        // With no network the check fails before the basket rule, so neither dialog nor event
        // appears even for this invalid basket.
        shadowOf(manager).setActiveNetworkInfo(null)
        assertFalse(OrderPayloadBuilder(Basket(emptyList())).checkReadyToOrder(context))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        shadowOf(manager).setActiveNetworkInfo(network)
        assertTrue(OrderPayloadBuilder(Basket(listOf(paid))).checkReadyToOrder(context))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // A basket of only free lines breaks the rule, so the dialog shows and one shown event is
        // logged over all three checks.
        assertFalse(OrderPayloadBuilder(Basket(listOf(CartItem(1, 1, plain, isFreeItem = true)))).checkReadyToOrder(context))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(listOf("shown"), events())
    }

    @Test
    fun requirementsDialog_okConfirmsAndOpensTheRequirementsScreenCancelDismisses() {
        // The navigator is app-wide, so the expected stack is this snapshot plus what OK pushes.
        Navigation.getNavigator().navigate(Screen("basket"), false)
        val screens = Navigation.getNavigator().screens
        OrderPayloadBuilder(Basket(emptyList())).checkReadyToOrder(context)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // AlertDialog passes button clicks through a Handler, so idling the main looper runs the
        // callback before the next step.
        shadowOf(Looper.getMainLooper()).idle()
        OrderPayloadBuilder(Basket(emptyList())).checkReadyToOrder(context)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // OK adds the requirements screen on top while Cancel leaves the stack alone.
        assertEquals(screens + Screens.requirementsScreen(), Navigation.getNavigator().screens)
        assertEquals(listOf("shown", "confirmed", "shown", "dismissed"), events())
    }

    @Test
    fun buildOrderRequest_buildsTheOrderBody() {
        // The null category and the zero-count modifier 8 are dropped, leaving modifier 7.
        val pizza = FoodParameter(listOf(CategoryModifiers(null), CategoryModifiers(listOf(Modifier(7, 1), Modifier(8, 0)))))
        // The free line with id 4 belongs to free-item offer 9, so it is sent in that offer's
        // items, not in cart.
        val basket = Basket(listOf(CartItem(3, 1, pizza), CartItem(4, 1, plain, true, 9)), listOf(SpecialOffer(9, "GIFT", true)))
        val date = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 4, 18, 30, 0) }
        // An Arabic default locale checks that the date and numbers in the body do not follow the
        // default locale.
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))

        // Bonuses 12.345 round half up to 12.35, CUTLERY sends its flag rather than its text, and
        // the ONLINE payment goes as payment_id.
        val request = OrderPayloadBuilder(basket).buildOrderRequest(
            mapOf(field(TextDataModelName.CUTLERY, "2", true)), Payment("card", PaymentType.ONLINE), date, 12.345,
        )

        assertEquals(
            """{"action":"new","info":{"date_preorder":"2026-03-04 18:30:00","payment_id":"card","bonuses":12.35},""" +
                """"cart":[{"id":3,"count":1,"modifiers":[{"id":7,"count":1}]}],"fields":{"cutlery":true},""" +
                """"special_offers":[{"id":9,"code":"GIFT","items":[{"id":4,"count":1}]}]}""",
            request.toString(),
        )
    }

    @Test
    fun fields_sendOnlyFilledFormFieldsChangeForCashAndEnabledAddressParts() {
        // Only non-empty rows are sent: CONTACTLESS_SERVICE is dropped, NOT_CALL_BACK sends its
        // flag false rather than yes, CHANGE goes only with cash, and PAYMENT_TYPE and
        // PRE_ORDER_DELIVER_TO are not sent.
        val values = mapOf(
            field(TextDataModelName.CHANGE, "50"),
            field(TextDataModelName.NOT_CALL_BACK, "yes", false),
            field(TextDataModelName.CONTACTLESS_SERVICE, ""),
            field(TextDataModelName.PAYMENT_TYPE, "cash"),
            field(TextDataModelName.PRE_ORDER_DELIVER_TO, "18:00"),
        )
        // Only enabled address parts with text are sent, so street goes while the empty flat and
        // the unenabled city do not; coordinates go as strings.
        SettingsManager.setRegionalSettings(RegionalSettings(null, mapOf(PersonalFields.ADDRESS to listOf("street", "flat"))))
        AddressManager.setCurrentAddress(Address(mapOf("street" to "Main", "flat" to "", "city" to "X"), 1.5, 2.0))
        val cash = Payment("1", PaymentType.OFFLINE, isCash = true)

        assertEquals(
            """{"change":"50","not_call_back":false,"street":"Main","latitude":"1.5","longitude":"2.0"}""",
            build(Basket(emptyList()), values, cash).get("fields").toString(),
        )
        // Without latitude neither coordinate is sent, and the default non-cash payment drops
        // change.
        AddressManager.setCurrentAddress(Address(mapOf("street" to "Main"), longitude = 2.0))
        assertEquals("""{"not_call_back":false,"street":"Main"}""", build(Basket(emptyList()), values).get("fields").toString())
        // Pickup leaves out all address parts.
        SessionManager.setPickup(true)
        assertEquals("""{"not_call_back":false}""", build(Basket(emptyList()), values).get("fields").toString())
    }

    @Test
    fun info_sendsThePaymentKeyOfItsTypeAndNonZeroBonuses() {
        val info = { payment: Payment, bonuses: Double -> build(Basket(emptyList()), payment = payment, bonuses = bonuses).get("info").toString() }

        // OFFLINE sends payment_method; 0.004 rounds to zero, so bonuses are left out, while 1.005
        // rounds to 1.01.
        assertEquals("""{"payment_method":"cash"}""", info(Payment("cash", PaymentType.OFFLINE), 0.004))
        assertEquals("""{"payment_id":"gp","bonuses":1.01}""", info(Payment("gp", PaymentType.GOOGLE_PAY), 1.005))
        assertEquals("{}", info(Payment("", PaymentType.ONLINE), 0.0))
    }

    @Test
    fun specialOffers_keepOrdinaryOffersAndFreeItemOffersOnlyWithTheirItems() {
        val unchosen = FoodParameter(listOf(CategoryModifiers(listOf(Modifier(8, 0)))))
        val free = listOf(CartItem(5, 1, unchosen, true, 2), CartItem(6, 0, plain, true, 2))
        // Ordinary offer 1 keeps only its id; offer 2 drops its empty code and lists only its
        // non-zero line, without a modifiers key; offer 3 has no lines and is dropped.
        val offers = listOf(SpecialOffer(1), SpecialOffer(2, "", true), SpecialOffer(3, null, true))

        val request = build(Basket(listOf(paid) + free, offers))

        assertEquals("""[{"id":1,"count":2}]""", request.get("cart").toString())
        assertEquals("""[{"id":1},{"id":2,"items":[{"id":5,"count":1}]}]""", request.get("special_offers").toString())
        // Without offers the special_offers key is absent, not an empty array.
        assertFalse(build(Basket(listOf(paid))).has("special_offers"))
    }
}
