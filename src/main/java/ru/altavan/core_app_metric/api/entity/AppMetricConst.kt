/*
 * Holds the string constants that metric reporting shares, as compile-time `const val` members of
 * one stateless object. Blank lines group them into families such as filters, payment methods,
 * acquirers, login providers, card-selection origins and transport-view values. Because `const
 * val` values are inlined into each use site at compile time, a changed value reaches only code
 * that is recompiled against it.
 */
package ru.altavan.core_app_metric.api.entity

object AppMetricConst {
    const val FROM = "from"
    const val ERROR_CODE = "error_code"
    /**
     * Same string as INSURANCE_INCLUDED below, so a received "insuranceIncluded" cannot show which
     * member produced it.
     */
    const val INSURANCE = "insuranceIncluded"
    const val TEXT = "text"
    const val TYPE = "type"
    const val MODEL = "model"
    const val VALUE = "value"
    const val APS_NAME = "aps_name"
    const val CARD_IS_LINKED = "card_is_linked"

    const val IS_RENEWAL = "is_renewal"
    const val SUBS_PRICE_IS_1_RUB = "subs_price_is_1_rub"
    const val SUBS_PERIOD = "subs_period"

    const val FILTERS = "filters"
    const val POWERBANK_FILTERS_ALL = "all"
    const val POWERBANK_FILTERS_TRANSPORT = "transport"
    const val POWERBANK_FILTERS_POWERSTATIONS = "powerstations"

    /**
     * These values do not follow the member names. APPLINK maps to "QR_device" and SCAN to
     * "QR_app", with capitals, so they must be copied exactly rather than derived from the
     * identifiers.
     */
    const val POWERBANK_FROM_APPLINK = "QR_device"
    const val POWERBANK_FROM_SCAN = "QR_app"
    const val POWERBANK_FROM_CODE = "code"

    const val POWERBANK_ERROR_NOT_AVAILABLE = "no_powerbank"
    const val POWERBANK_ERROR_BALANCE = "no_balance"
    const val POWERBANK_ERROR_MULTI = "multi"

    const val APS_BINDING_ERROR = "aps_text_error"
    const val CARD_BINDING_ERROR = "verify_card_text_error"
    const val SCAN_ERROR_CODE = "scan_error_code"

    const val LABEL_FOR_ACTIVE_SUBS = "label_for_active_subs"
    const val SOURCE_FOR_PROMO_SUBS = "source_for_promo_subs"


    const val SBERPAY_PAYMENT_METHOD_TYPE = "sberpay"
    const val TINKOFF_PAYMENT_METHOD_TYPE = "tinkoffpay"
    /**
     * MTS_PAY_CLICK below holds the same "mts_pay", so either member yields an identical string.
     */
    const val MTS_PAY_PAYMENT_METHOD_TYPE = "mts_pay"
    const val CARD_PAYMENT_METHOD_TYPE = "card"
    const val MTS_PAY_CLICK = "mts_pay"
    const val BANK_CARD_CLICK = "bank_card"

    const val ACQUIRE = "acquire"
    const val ACQUIRE_ECOMMPAY = "ecommpay"
    const val ACQUIRE_CLOUDPAYMENTS = "cloudpayments"
    const val ACQUIRE_BEPAID = "bepaid"
    const val ACQUIRE_YOOKASSA = "yookassa"
    const val ACQUIRE_WEB_VIEW = "webview"
    /**
     * "mtspay" differs from MTS_PAY_PAYMENT_METHOD_TYPE's "mts_pay" by the underscore, so the
     * acquirer and payment-type strings are not interchangeable.
     */
    const val ACQUIRE_MTS_PAY = "mtspay"

    const val PROVIDER = "provider"
    /**
     * Unlike the snake-case values around them, the PROVIDER_ values contain spaces, hyphens and
     * capitals, and must be kept exactly as written.
     */
    const val PROVIDER_LIBVERIFY = "Libverify"
    const val PROVIDER_MTS_SEAMLESS = "MTS ID Seamless"
    const val PROVIDER_MTS_ID_OTP = "MTS ID SMS OTP"
    const val PROVIDER_SMS = "SMS-Provider"


    const val CRYPTOGRAM_ERROR = "cryptogram_error"
    const val ENTERING_CARD_ERROR_FIELD = "entering_card_error_field"
    const val NUMBER_ENTERING_CARD_ERROR_FIELD = "card_number"
    const val DATE_ENTERING_CARD_ERROR_FIELD = "date"
    const val RESULT_SUCCESS = "success"
    const val RESULT_ERROR = "error"
    const val RESULT_CANCEL = "cancel"

    const val INSURANCE_INCLUDED = "insuranceIncluded"

    const val PAYMENT_METHOD_TYPE = "payment_type"
    /**
     * The member ends in FROM but its value is "place_in_app". The CARD_SELECT_SHEET_FROM_ members
     * below are listed under it.
     */
    const val CARD_SELECT_SHEET_FROM = "place_in_app"
    const val CARD_SELECT_SHEET_FROM_START_RIDE = "start_ride"
    const val CARD_SELECT_SHEET_FROM_WALLET = "wallet"
    const val CARD_SELECT_SHEET_FROM_POWER_BANKS = "powerbanks"
    /**
     * "map" is also TRANSPORT_VIEW_MAP, and the next line's "menu" is also
     * SUBSCRIPTION_LANDING_ENTRYPOINT_MENU, so the value alone does not tell which group it came
     * from.
     */
    const val CARD_SELECT_SHEET_FROM_MAP = "map"
    const val CARD_SELECT_SHEET_FROM_MENU = "menu"
    const val CARD_SELECT_SHEET_FROM_TRANSPORT_CARD = "transport_card"
    const val CARD_SELECT_SHEET_FROM_PLUS_PERIOD_SHEET = "plus_period_sheet"
    const val CARD_SELECT_SHEET_FROM_PLUS_BUY_CONFIRM_SHEET = "plus_buy_confirm_sheet"
    const val CARD_SELECT_SHEET_FROM_PREMIUM_PERIOD_SHEET = "premium_period_sheet"
    const val CARD_SELECT_SHEET_FROM_PREMIUM_BUY_CONFIRM_SHEET = "premium_buy_confirm_sheet"
    const val CARD_SELECT_SHEET_FROM_PB_STATION_SHEET = "pb_station_sheet"
    const val CARD_SELECT_SHEET_FROM_DEBT_SHEET = "debt_sheet"
    const val CARD_SELECT_SHEET_FROM_SUBSCRIPTION_MANAGEMENT = "subscription_management"
    const val SELECTING_PAYMENT_METHOD_SCREEN_TYPE = "screen_type"
    const val DELETED_PAYMENT_TYPE = "deleted_payment_type"

    const val TRANSPORT_VIEW_NEARBY_SHEET = "nearby_sheet"
    const val TRANSPORT_VIEW_MAP = "map"
    const val TRANSPORT_VIEW_BACKGROUND_SCREEN = "background_screen"
    const val TRANSPORT_VIEW_SCAN = "scan"
    const val TRANSPORT_VIEW_NFC = "nfc"
    const val TRANSPORT_VIEW_MANUAL_CODE = "manual_code"

    const val TRANSPORT_VIEW_CHARGE = "transport_charge"
    const val TRANSPORT_VIEW_PARKING = "parking"

    /**
     * Both values share the prefix "ts_card_with_active_" and differ only in the last word.
     */
    const val TRANSPORT_VIEW_ACTIVE_DAILY = "ts_card_with_active_daily"
    const val TRANSPORT_VIEW_ACTIVE_SUBS = "ts_card_with_active_subs"

    const val TRANSPORT_VIEW_PRICE_PER_1_MIN = "price_per_1_min_of_ride"
    const val TRANSPORT_VIEW_PRICE_FIXED = "price_per_fixed"
    const val TRANSPORT_VIEW_MODEL = "transport_model"
    const val TRANSPORT_VIEW_NUMBER = "transport_number"
    const val TRANSPORT_VIEW_TYPE = "transport_type"
    const val TRANSPORT_VIEW_CURRENCY = "currency"

    const val TRANSPORT_VIEW_NEAREST = "nearest"

    // BINDING_TYPE
    const val BINDING_FULLSCREEN_TYPE = "fullscreen"
    const val BINDING_BOTTOM_SHEET_TYPE = "bottomsheet"
    const val BINDING_TOAST_TYPE = "toast"

    // TARIFF
    const val TARIFF_BUTTON_FIX_PRICE = "fix_price"
    const val TARIFF_BUTTON_PERMINUTE = "per_minute"
    const val TARIFF_BUTTON_BOOKING = "booking"
    const val TARIFF_BUTTON_DAILY = "daily"
    const val TARIFF_BUTTON_FOR_HOUR = "for_hour"

    const val SUBSCRIPTION_LANDING_ENTRYPOINT_LABEL_ON_MAP = "label_on_map"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_BANNER = "banner"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_MENU = "menu"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_MINUTES = "minutes"
    /**
     * "fake_pwb" and FAKE's "fake" share a prefix, so a match on "fake" catches both entry points.
     */
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_PB = "fake_pwb"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_FAKE = "fake"

    const val SUBS_ACTIVATED = "subs_activated"
}
