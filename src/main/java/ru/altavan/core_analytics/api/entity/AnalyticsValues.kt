/*
 * Holds fixed string literals grouped under section comments, with no logic or state of its own.
 * Every entry is a const val, so the compiler inlines the literal at each place it is used. After
 * one is changed, any module that reads it must be recompiled to pick up the new text. Several
 * literals repeat across groups, such as "menu", "install" and "transport_card". A value alone
 * therefore does not show which group it came from, and the repeats must not be merged.
 */
package ru.altavan.core_analytics.api.entity

object AnalyticsValues {
    // Common
    const val RESULT_SUCCESS = "success"
    const val RESULT_CANCEL = "cancel"
    const val RESULT_ERROR = "error"

    //Transport
    const val TRANSPORT_VIEW_MAP = "map"
    /**
     * Each transport view value is lower snake case, unlike some later groups that keep spaces or
     * capitals.
     */
    const val TRANSPORT_VIEW_NEARBY_SHEET = "nearby_sheet"
    const val TRANSPORT_VIEW_MANUAL_CODE = "manual_code"
    const val TRANSPORT_VIEW_SCAN = "scan"
    const val TRANSPORT_VIEW_NEAREST = "nearest"
    const val TRANSPORT_VIEW_PARKING = "parking"
    const val TRANSPORT_VIEW_NFC = "nfc"

    // PaymentMethods
    const val CARD_PAYMENT_METHOD_TYPE = "card"
    /**
     * Payment method types are joined lowercase words with no underscore, unlike the snake case
     * tariff buttons.
     */
    const val SBERPAY_PAYMENT_METHOD_TYPE = "sberpay"
    const val TINKOFF_PAYMENT_METHOD_TYPE = "tinkoffpay"

    //Entry Point
    const val EP_PERMINUTE = "perminute"
    /**
     * EP_PERMINUTE is "perminute" while TARIFF_BUTTON_PERMINUTE below is "per_minute"; the
     * spellings differ and each must stay as it is.
     */
    const val EP_VALUES_ENABLE = "enable"
    const val EP_VALUES_DISABLE = "disable"
    const val EP_VALUES_INSTALL = "install"
    /**
     * These two literals keep a space between words, so trimming or snake-casing them yields a
     * different value.
     */
    const val EP_VALUES_PUSH_NOTIFICATION = "push notification"
    const val EP_VALUES_SESSION_START = "session start"
    const val EP_VALUES_BIKE = "bike"
    const val EP_VALUES_SCOOTER = "scooter"
    const val EP_VALUES_AUTH_TYPE_BASIC = "basic"
    const val EP_VALUES_DIRECT = "direct"
    const val EP_SOURCE_MENU = "menu"
    /**
     * Same literal as EP_VALUES_INSTALL, so the two names share one value.
     */
    const val EP_SOURCE_INSTALL = "install"
    const val EP_FIXED = "fixed"
    const val EP_ACTIVATION_ERROR = "open_screen"
    const val EP_MAKE_ERROR = "activation_screen"

    //Tariff Choice
    const val TARIFF_BUTTON_DAILY = "daily"
    const val TARIFF_BUTTON_FOR_HOUR = "for_hour"
    const val TARIFF_BUTTON_FIX_PRICE = "fix_price"
    const val TARIFF_BUTTON_PERMINUTE = "per_minute"
    const val TARIFF_BUTTON_BOOKING = "booking"

    //Powerbank
    const val POWERBANK_FROM_CODE = "code"
    /**
     * These two use mixed case, "QR_device" and "QR_app", while the other powerbank values are
     * lowercase.
     */
    const val POWERBANK_FROM_APPLINK = "QR_device"
    const val POWERBANK_FROM_SCAN = "QR_app"
    const val POWERBANK_ERROR_NOT_AVAILABLE = "no_powerbank"
    const val POWERBANK_ERROR_BALANCE = "no_balance"
    const val POWERBANK_ERROR_MULTI = "multi"
    const val POWERBANK_FILTERS_TRANSPORT = "transport"
    const val POWERBANK_FILTERS_POWERSTATIONS = "powerstations"
    const val POWERBANK_FILTERS_ALL = "all"

    // PowerbankRules
    const val EP_VALUES_METHOD_GOOGLE_PAY = "Google Pay"

    //Payment
    const val ACQUIRE_YOOKASSA = "yookassa"
    /**
     * Acquirer names are single lowercase tokens without separators.
     */
    const val ACQUIRE_MERCADO_PAGO = "mercadopago"
    const val ACQUIRE_WEB_VIEW = "webview"
    const val ACQUIRE_MTS_PAY = "mtspay"
    const val ACQUIRE_ECOMMPAY = "ecommpay"
    const val ACQUIRE_CLOUDPAYMENTS = "cloudpayments"
    const val ACQUIRE_BEPAID = "bepaid"

    //Provider in Auth
    const val PROVIDER_SMS = "SMS-Provider"
    /**
     * Provider labels are mixed case with spaces or a hyphen, so they differ in style from the
     * rest of the object.
     */
    const val PROVIDER_MTS_ID_OTP = "MTS ID SMS OTP"
    const val PROVIDER_MTS_SEAMLESS = "MTS ID Seamless"
    const val PROVIDER_MOS_ID = "MOS ID"

    // Bort conditions
    const val CONDITION_SCORE_BAD = "bad"
    const val CONDITION_SCORE_NORMAL = "normal"
    const val CONDITION_SCORE_GREAT = "great"

    // PackagesPurchase
    const val PACKAGES_NUMBER = "number_of_minutes"
    const val PACKAGES_FROM_TARIFF = "tariff"
    const val PACKAGES_RIDE_COST_SCREEN = "ride_cost_screen"
    /**
     * "transport_card" also appears as CARD_SELECT_SHEET_FROM_TRANSPORT_CARD below.
     */
    const val PACKAGES_TRANSPORT_CARD = "transport_card"
    const val PACKAGES_RIDE_CARD = "ride_card"

    //Subscriptions
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_LABEL_ON_MAP = "label_on_map"
    /**
     * "menu" is shared with EP_SOURCE_MENU and CARD_SELECT_SHEET_FROM_MENU.
     */
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_MENU = "menu"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_END_RATE = "end_rate"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_MINUTES = "minutes"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_DEEPLINK = "deeplink"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_PB = "fake_pwb"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_BANNER = "banner"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_REFERRAL = "referral"
    const val SUBSCRIPTION_LANDING_ENTRYPOINT_FAKE = "fake"

    // Card Select Sheet
    const val CARD_SELECT_SHEET_FROM_START_RIDE = "start_ride"
    const val CARD_SELECT_SHEET_FROM_PB_STATION_SHEET = "pb_station_sheet"
    const val CARD_SELECT_SHEET_FROM_TRANSPORT_CARD = "transport_card"
    const val CARD_SELECT_SHEET_FROM_FREEZE_DETAILS_SCREEN = "freeze_details_screen"
    const val CARD_SELECT_SHEET_FROM_SUBSCRIPTION_MANAGEMENT = "subscription_management"
    const val CARD_SELECT_SHEET_FROM_MENU = "menu"
    const val CARD_SELECT_SHEET_FROM_DEBT_SHEET = "debt_sheet"
    const val CARD_SELECT_SHEET_FROM_POWER_BANKS = "powerbanks"
    const val CARD_SELECT_SHEET_FROM_PLUS_BUY_CONFIRM_SHEET = "plus_buy_confirm_sheet"
    const val CARD_SELECT_SHEET_FROM_PLUS_PERIOD_SHEET = "plus_period_sheet"
    const val CARD_SELECT_SHEET_FROM_PREMIUM_BUY_CONFIRM_SHEET = "premium_buy_confirm_sheet"
    const val CARD_SELECT_SHEET_FROM_PREMIUM_PERIOD_SHEET = "premium_period_sheet"
    const val CARD_SELECT_SHEET_FROM_MAP = "map"
    /**
     * The BINDING_* values sit inside this group but use a different prefix; they are
     * "bottomsheet", "fullscreen" and later "toast".
     */
    const val BINDING_BOTTOM_SHEET_TYPE = "bottomsheet"
    const val BINDING_FULLSCREEN_TYPE = "fullscreen"
    const val CARD_SELECT_SHEET_FROM_WALLET = "wallet"
    const val CARD_SELECT_SHEET_FROM_TARIFF_PACKAGE_SHEET = "tariff_package_sheet"
    const val BINDING_TOAST_TYPE = "toast"
    const val BANK_CARD_CLICK = "bank_card"
    const val MTS_PAY_CLICK = "mts_pay"

    /**
     * These three follow no section comment; two of them are field literals, "card_number" and
     * "date".
     */
    const val CRYPTOGRAM_ERROR = "cryptogram_error"
    const val NUMBER_ENTERING_CARD_ERROR_FIELD = "card_number"
    const val DATE_ENTERING_CARD_ERROR_FIELD = "date"
}
