/*
 * Names the order form rows; some become lowercase payload keys, so CUTLERY is sent as cutlery.
 */
package com.norneno.data.dto.textdata

enum class TextDataModelName {
    PAYMENT_TYPE,
    PICKUP,
    SELECT_ADDRESS,
    SELECT_LOCATION,
    PRE_ORDER_DELIVER_TO,
    PRE_ORDER_PREPARE_FOR,
    CHANGE,
    CONTACTLESS_SERVICE,
    CUTLERY,
    NOT_CALL_BACK,
}
