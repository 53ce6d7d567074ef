/*
 * Groups the string constants for log events, with each log type followed by the action names that
 * go with it, plus brand values and auth message fragments. The whole object is marked deprecated.
 */
package ru.altavan.core_logger.api

@Deprecated("Don't use common constants in :core_logger instead")
object GreylogConst {
    // Amplitude
    const val BRAND_JET = "kestrel"
    const val BRAND_URENT = "sparrow"
    const val AMPLITUDE_LOG_TYPE = "amplitude"

    // Open Screen events
    const val OPEN_SCREEN_LOG_TYPE = "flow"
    const val OPEN_SCREEN_PROFILE = "profile"
    const val OPEN_SCREEN_PROFILE_DELETE = "profile_delete"
    const val OPEN_SCREEN_TEXT_INPUT = "text_input"

    // Order events
    const val ORDER_LOG_TYPE = "order"
    const val ORDER_HISTORY = "history"
    const val ORDER_MAKE_BOOKING = "make_booking"
    const val ORDER_ERROR_MAKE_BOOKING = "error_make_booking"
    const val ORDER_MAP_TO_BIKE = "map_to_bike"
    const val ORDER_MAKE_ORDER_PAUSE = "make_order_pause"
    const val ORDER_ERROR_ORDER_PAUSE = "error_order_pause"
    const val ORDER_RESUME_ORDER = "resume_order"
    const val ORDER_ERROR_RESUME_ORDER = "error_resume_order"
    /**
     * Daily pass has its own log type even though it sits under the order events.
     */
    const val DAILY_PASS_LOG_TYPE = "daily_pass"
    const val DAILY_PASS_TAP_ON_TARIFF = "tap_on_tariff"

    // Promo Code event
    const val PROMO_CODE_LOG_TYPE = "promo_code"
    const val PROMO_CODE_SHOW_ENTRY_VIEW = "show_entry_view"
    const val PROMO_CODE_TAP_SEND_CODE = "tap_send_code"

    // Auth events
    const val AUTH_TYPE_BASIC = "authType:basic"
    /**
     * Ends with a space, so the error text can be appended directly after it.
     */
    const val AUTH_ERROR_TYPE = "errorType: "
    const val LOGIN_FAIL = "Login Fail"

    // Debt
    const val OPEN_SCREEN_DEBT = "debt"
}
