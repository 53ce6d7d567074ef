/*
 * Gathers string constants for log events, grouped into sections by area: splash, auth, screen
 * opens, payment, orders, QR scanning, socket parsing, bank cards, card choice, public key, web
 * view, brands, transport id entry, promo codes, subscriptions, daily passes and bonus purchases.
 * Most sections hold one *_LOG_TYPE category string followed by action or value strings for that
 * area. GreylogEventSender in the same package takes action, value and logType strings separately.
 * The object holds no state or logic. Many strings recur across sections, "error" most often, so a
 * value alone does not always reveal which constant produced it.
 */
package ru.altavan.core_logger_api

/**
 * Every member is a const val String, so each value is inlined at compile time into the code that
 * reads it, and changing one means recompiling its readers, not just this module.
 */
object GreylogConst {

    /////////////////////////////события сплэш-экрана

    const val SPLASH_LOG_TYPE = "splash"
    /**
     * Splash values are space-separated lowercase phrases, unlike the snake_case strings of most
     * later sections, so text filters must match each style as written.
     */
    const val SPLASH_CLEAR_OLD_FILES_SUCCESS = "clear old files success"
    const val SPLASH_CLEAR_OLD_FILES_EXCEPTION = "clear old files exception"
    const val SPLASH_CLEAR_OLD_FILES_ACTION = "clear old files"
    const val SPLASH_UPDATE_TOKEN_ERROR_ACTION = "update token error"
    /**
     * The http, network, timeout and server strings differ only in their first word, and each ends
     * in " exception".
     */
    const val SPLASH_UPDATE_TOKEN_ERROR_HTTP_EXCEPTION = "http exception"
    const val SPLASH_UPDATE_TOKEN_ERROR_NETWORK_EXCEPTION = "network exception"
    const val SPLASH_UPDATE_TOKEN_ERROR_TIMEOUT_EXCEPTION = "timeout exception"
    const val SPLASH_UPDATE_TOKEN_ERROR_SERVER_EXCEPTION = "server exception"


    /////////////////////////////события авторизации

    const val LOGIN_FAIL = "Login Fail"

    /**
     * Named EVENT_TYPE rather than LOG_TYPE, unlike the category strings of the other sections, so
     * a search for _LOG_TYPE misses the auth section.
     */
    const val AUTH_EVENT_TYPE = "auth"

    const val AUTH_LOCATION_PERMISSION_ACTION = "location_permission"
    const val AUTH_SELECT_COUNTER_ACTION = "select_counter"
    const val AUTH_PHONE_INPUT = "phone_input"
    const val AUTH_TAP_SEND_SMS_CODE_ACTION = "tap_send_smscode"
    const val AUTH_TAP_GO_WELCOME_ACTION = "tap_go_welcome"
    const val AUTH_METHOD_ACTION = "auth_method"
    const val AUTH_SUCCESS_ACTION = "success"
    const val AUTH_SOCIAL_ERROR_ACTION = "social auth error"
    /**
     * Ends with a colon and a space, so text appended directly reads as, for example, "errorType:
     * " + "timeout" = "errorType: timeout".
     */
    const val AUTH_ERROR_TYPE = "errorType: "

    /**
     * Key and value are packed into one string with a colon and no space, unlike AUTH_ERROR_TYPE;
     * AUTH_TYPE_LIBVERIFY follows the same authType: form.
     */
    const val AUTH_TYPE_BASIC = "authType:basic"
    const val AUTH_TYPE_LIBVERIFY = "authType:libverify"


    /////////////////////////////события открытие экрана

    const val OPEN_SCREEN_LOG_TYPE = "flow"

    /**
     * Screen values are camelCase, unlike the snake_case values of the order, card and
     * subscription sections.
     */
    const val OPEN_SCREEN_ENDING_ORDER = "endingOrder"
    const val OPEN_SCREEN_FAILED_ORDER = "failedOrder"
    const val OPEN_SCREEN_CONFIRMATION_RATE = "confirmationRate"
    const val OPEN_SCREEN_CUSTOM_COMMENT = "customComment"
    /**
     * Same string as ORDER_HISTORY, so "history" alone does not tell a screen open from an order
     * event.
     */
    const val OPEN_SCREEN_HISTORY = "history"
    const val OPEN_SCREEN_DEBT = "debt"
    const val OPEN_SCREEN_BALANCE = "balance"
    const val OPEN_SCREEN_INFO = "info"
    const val OPEN_SCREEN_MAP = "map"
    const val OPEN_SCREEN_ACTIVATION_ORDER = "activationOrder"
    const val OPEN_SCREEN_ACTIVATION_CARDS = "activationCards"
    const val OPEN_SCREEN_LAUNCH = "launch"
    const val OPEN_SCREEN_ADD_BANK_CARD = "addBankCard"
    const val OPEN_SCREEN_ADD_BANK_CARD_FINAL = "addBankCardFinal"
    const val OPEN_SCREEN_BIKE_INFO = "bikeInfo"
    const val OPEN_SCREEN_CAMERA = "camera"
    const val OPEN_SCREEN_PAYMENT_INFO = "paymentInfo"
    const val OPEN_SCREEN_MENU = "menu"
    const val OPEN_SCREEN_COUNTRIES = "countries"
    const val OPEN_SCREEN_PROFILE = "profile"
    const val OPEN_SCREEN_PROFILE_DELETE = "profileDelete"
    /**
     * All lowercase "webview", unlike camelCase neighbours such as "addBankCard", so compare it
     * exactly as written.
     */
    const val OPEN_SCREEN_WEB_VIEW = "webview"
    const val OPEN_SCREEN_SCANNER = "scanner"
    const val OPEN_SCREEN_LEGAL = "legal"
    const val OPEN_SCREEN_WELCOME = "welcome"
    const val OPEN_SCREEN_START_BOOKING = "startBooking"
    const val OPEN_SCREEN_RIDE_SUMMARY = "rideSummary"
    const val OPEN_SCREEN_TEXT_INPUT = "textInput"
    const val OPEN_SCREEN_AUTH_PHONE_ENTRY = "authPhoneEntry"
    const val OPEN_SCREEN_SMS_CODE_ENTRY = "smsCodeEntry"
    const val OPEN_SCREEN_ENTRY_TRANSPORT_ID = "entryTransportId"

    /////////////////////////////события оплаты

    const val ACQUIRING_LOG_TYPE = "acquiring"
    const val ACQUIRING_SELECTED = "provided acquiring"

    /////////////////////////////события заказа

    const val ORDER_LOG_TYPE = "order"

    const val ORDER_START_SCAN = "start_scan"
    const val ORDER_HISTORY = "history"
    const val ORDER_DETAILS = "details"
    const val ORDER_LINK_TO_BIKE = "link_to_bike"
    const val ORDER_MANUALLY_TO_BIKE = "manually_to_bike"
    /**
     * Same string as QR_SCANNER_SCAN_TO_BIKE in the QR section.
     */
    const val ORDER_SCAN_TO_BIKE = "scan_to_bike"
    const val ORDER_MAP_TO_BIKE = "map_to_bike"
    const val ORDER_NFC_TO_BIKE = "nfc_to_bike"
    const val ORDER_MAKE_ORDER = "make_order"
    const val ORDER_MAKE_BOOKING = "make_booking"
    const val ORDER_MAKE_ORDER_END = "make_order_end"
    const val ORDER_MAKE_ORDER_PAUSE = "make_order_pause"
    const val ORDER_RESUME_ORDER = "resume_order"
    const val ORDER_ACTIVITY_START = "activity_start"
    const val ORDER_ORDER_STARTED = "order_started"
    const val ORDER_ORDER_ENDED = "order_ended"
    /**
     * Error actions put "error_" before the matching action name, as make_order becomes
     * error_make_order and make_booking becomes error_make_booking.
     */
    const val ORDER_ERROR_MAKE_ORDER = "error_make_order"
    const val ORDER_ERROR_MAKE_BOOKING = "error_make_booking"
    const val ORDER_ERROR_MAKE_ORDER_END = "error_make_order_end"
    const val ORDER_ERROR_ORDER_PAUSE = "error_order_pause"
    const val ORDER_ERROR_RESUME_ORDER = "error_resume_order"

    /////////////////////////////события amplitude

    const val AMPLITUDE_LOG_TYPE = "amplitude"

    /////////////////////////////QR сканер

    const val QR_SCANNER_LOG_TYPE = "qr_scanner"
    const val QR_SCANNER_SCANNER_OPEN = "scanner_open"
    const val QR_SCANNER_SCAN_ERROR = "scan_error"
    const val QR_SCANNER_SCAN_TO_BIKE = "scan_to_bike"
    /**
     * A pair of outcome strings for camera permission, one granted and one restricted, in the QR
     * section.
     */
    const val QR_SCANNER_CAMERA_ACCESS_AUTHORIZED = "camera_access_authorized"
    const val QR_SCANNER_CAMERA_ACCESS_RESTRICTED = "camera_access_restricted"

    /////////////////////////////события обмена сообщениями с сервером через сокеты

    const val SOCKET_MODEL_PARSE_ERROR_ACTION = "socket_parsing"
    const val SOCKET_PARSING_DATA_ERROR_VALUE = "error parsing data"
    /**
     * The category string of this section is the generic "error", declared after its action and
     * value rather than first as in most sections.
     */
    const val SOCKET_MODEL_PARSE_ERROR_EVENT_TYPE = "error"

    /////////////////////////////события открытие экрана привязки карты

    const val CARD_LOG_TYPE = "bank_card"

    /**
     * Add and delete each have a success and an error string, plus tap and show strings for the
     * user actions before them.
     */
    const val CARD_ADD_SUCCESS = "add_success"
    const val CARD_ADD_ERROR = "add_error"
    const val CARD_DELETE_SUCCESS = "delete_success"
    const val CARD_DELETE_ERROR = "delete_error"
    const val CARD_TAP_DELETE = "tap_delete"
    const val CARD_TAP_ADD = "tap_add"
    const val CARD_SHOW_ADD_VIEW = "show_add_view"

    /////////////////////////////события выбора карты

    const val CARD_SELECT_LOG_TYPE = "card_select"

    /**
     * This section uses its own category, "card_select", separate from "bank_card" above.
     */
    const val CARD_SELECT_CARDS_SHOWN = "cards_shown"
    const val CARD_SHOW_CHANGE_CURRENT = "show_change_current"
    const val CARD_CHANGE_CURRENT = "change_current"

    /////////////////////////////события получения публичного ключа

    const val CLOUD_PUBLIC_KEY_LOG_TYPE = "cloud_public_key"

    const val CLOUD_PUBLIC_KEY_BODY_ACTION = "cloud_public_key_body"
    const val CLOUD_PUBLIC_KEY_ERROR_ACTION = "cloud_public_key_error"

    /////////////////////////////события веб-вью

    const val YOOKASSA_WEBVIEW_LOG_TYPE = "yookassa_webview"

    const val YOOKASSA_WEBVIEW_MIRPAY_ACTION = "opening_mirpay"
    /**
     * HTTP, SSL and other errors get separate action strings, so each kind stays distinct in the
     * logs.
     */
    const val YOOKASSA_WEBVIEW_HTTP_ERROR_ACTION = "http_error_received"
    const val YOOKASSA_WEBVIEW_ERROR_ACTION = "error_received"
    const val YOOKASSA_WEBVIEW_SSL_ERROR_ACTION = "ssl_error_received"

    /////////////////////////////бренды

    const val BRAND_URENT = "urent"
    /**
     * The brand pair sits in a section with no category string.
     */
    const val BRAND_JET = "jet"

    /////////////////////////////события экрана ввода номера транспорта
    const val ENTRY_TRANSPORT_ID_LOG_TYPE = "entry_transport_id"

    const val ENTRY_TRANSPORT_ID_SUCCESS = "success "
    const val ENTRY_TRANSPORT_ID_ERROR = "error"
    const val ENTRY_TRANSPORT_ID_SCREEN_OPEN = "screen_open"
    const val ENTRY_TRANSPORT_ID_ENTRY = "entry"

    /////////////////////////////события экрана промокода
    const val PROMO_CODE_LOG_TYPE = "promo_code"

    const val PROMO_CODE_SHOW_ENTRY_VIEW = "show_entry_view"
    /**
     * Same strings as AUTH_SUCCESS_ACTION and the many "error" constants, so the category decides
     * which area they belong to.
     */
    const val PROMO_CODE_SUCCESS = "success"
    const val PROMO_CODE_ERROR = "error"
    const val PROMO_CODE_TAP_SEND_CODE = "tap_send_code"

    /////////////////////////////события экрана карусели подписок
    const val SUBSCRIPTION_CAROUSEL_LOG_TYPE = "subscriptions_carousel"

    const val SUBSCRIPTION_TAP_ON_ONBOARDING = "tap_on_onboarding"
    const val SUBSCRIPTION_SHOW_MAP_PROMO = "show_map_promo"
    const val SUBSCRIPTION_TAP_ON_MAP_PROMO = "tap_on_map_promo"
    const val SUBSCRIPTION_PURCHASED_AND_ACTIVE = "purchased_and_active"
    /**
     * Value is "flagr_turned_off", while DAILY_PASS_FLAG_TURNED_OFF is "flag_turned_off"; the two
     * strings are not equal.
     */
    const val SUBSCRIPTION_FLAGR_TURNED_OFF = "flagr_turned_off"
    const val SUBSCRIPTION_EMPTY_BUING_MODEL = "empty_buing_model"
    /**
     * "error" is also the value of SOCKET_MODEL_PARSE_ERROR_EVENT_TYPE, so the same string serves
     * both as a category and as an action.
     */
    const val SUBSCRIPTION_ERROR = "error"

    /////////////////////////////события экрана soltetia
    const val DAILY_PASS_LOG_TYPE = "daily_pass"

    const val DAILY_PASS_OPEN_INFO = "open_info"
    const val DAILY_PASS_TAP_ON_TARIFF = "tap_on_tariff"
    const val DAILY_PASS_OPEN_CITY_SELECTOR = "open_city_selector"
    const val DAILY_PASS_TAP_CITY_SELECTOR = "tap_city_selector"
    const val DAILY_PASS_SELECT_CITY = "select_city"
    const val DAILY_PASS_OPEN_CITY_CONFIRMATION = "open_city_confirmation"
    const val DAILY_PASS_TAP_CONFIRMATION_DONE_BUTTON = "tap_confirmation_done_button"
    const val DAILY_PASS_CONFIRM_CITY = "confirm_city "
    const val DAILY_PASS_OPEN_SUBSCRIPTIONS_SHOP = "open_subscriptions_shop"
    /**
     * This value, and those of DAILY_PASS_EMPTY_BUING_MODEL and DAILY_PASS_ERROR, equal their
     * SUBSCRIPTION_ carousel counterparts.
     */
    const val DAILY_PASS_PURCHASED_AND_ACTIVE = "purchased_and_active"
    const val DAILY_PASS_FLAG_TURNED_OFF = "flag_turned_off"
    const val DAILY_PASS_EMPTY_BUING_MODEL = "empty_buing_model"
    const val DAILY_PASS_ERROR = "error"

    /**
     * The map promo strings match SUBSCRIPTION_SHOW_MAP_PROMO and SUBSCRIPTION_TAP_ON_MAP_PROMO;
     * only DAILY_PASS_PROMO_ENDED lacks a carousel twin.
     */
    const val DAILY_PASS_SHOW_MAP_PROMO = "show_map_promo"
    const val DAILY_PASS_TAP_ON_MAP_PROMO = "tap_on_map_promo"
    const val DAILY_PASS_PROMO_ENDED = "promo_ended"

    const val DAILY_PASS_SUCCESS_PURCHASE = "success_purchase"

    /////////////////////////////события экрана подписок
    const val SUBSCRIPTION_LOG_TYPE = "subscription"

    /**
     * The category "subscription" differs from "subscriptions_carousel", but three of these values
     * repeat daily pass strings: tap_confirmation_done_button, open_subscriptions_shop and
     * success_purchase.
     */
    const val SUBSCRIPTION_OPEN_CONFIRMATION_PAGE = "open_confirmation_page"
    const val SUBSCRIPTION_TAP_CONFIRMATION_DONE_BUTTON = "tap_confirmation_done_button"
    const val SUBSCRIPTION_OPEN_SUBSCRIPTIONS_SHOP = "open_subscriptions_shop"
    const val SUBSCRIPTION_SUCCESS_PURCHASE = "success_purchase"

    /////////////////////////////события экрана покупки подписки
    const val SUBSCRIPTION_PURCHASE_SCREEN_LOG_TYPE = "subscription_purchase_screen"

    const val SUBSCRIPTION_CHOSEN = "subscription_chosen"
    /**
     * Its value lacks the "subscription_" prefix that SUBSCRIPTION_CHOSEN has.
     */
    const val SUBSCRIPTION_PERIOD_CHOSEN = "period_chosen"

    /////////////////////////////события экрана листа покупки подписок
    const val SUBSCRIPTION_BUY_SHEET_LOG_TYPE = "subscription_buy_sheet"

    const val SUBSCRIPTION_BUY_CLICKED = "buy_clicked"

    /**
     * Sits with buy_clicked under the buy sheet category.
     */
    const val SUBSCRIPTION_CARDS_CLICKED = "cards_clicked"

    /////////////////////////////события экрана управления подпиской
    const val SUBSCRIPTION_MANAGEMENT_LOG_TYPE = "subscription_management"

    const val SUBSCRIPTION_MANAGEMENT_CLICKED = "management_clicked"

    /**
     * Renew and cancel sit beside management_clicked in the management section.
     */
    const val SUBSCRIPTION_RENEW = "renew"
    const val SUBSCRIPTION_CANCEL = "cancel"

    /////////////////////////////события экрана управления автопродлением подписки
    const val SUBSCRIPTION_TOGGLE_AUTO_RENEWAL_STATE = "toggle_auto_renewal_state"
    /**
     * The auto-renewal section declares no category string of its own; its state and click strings
     * follow the management constants directly.
     */
    const val SUBSCRIPTION_TOGGLE_AUTO_RENEWAL_CLICK = "toggle_auto_renewal_click"

    const val SUBSCRIPTION_CHOOSE_PERIOD_CLICKED = "choose_period_clicked"

    /**
     * Both cancel taps start with "tap_cancel", and the confirmation one adds "_confirmation";
     * neither equals SUBSCRIPTION_CANCEL, which is "cancel".
     */
    const val SUBSCRIPTION_TAP_CANCEL = "tap_cancel"
    const val SUBSCRIPTION_TAP_CANCEL_CONFIRMATION = "tap_cancel_confirmation"

    /////////////////////////////события покупки бонусов
    const val BUY_BONUS_LOG_TYPE = "buy_bonus"

    const val BUY_BONUS_SHOW_LIST = "show_list"
    const val BUY_BONUS_TAP_BUY = "tap_buy"
    const val BUY_BONUS_TAP_ITEM = "tap_item"
    /**
     * The two outcome strings share the "buy_" prefix and differ only in their success or error
     * suffix.
     */
    const val BUY_BONUS_BUY_SUCCESS = "buy_success"
    const val BUY_BONUS_BUY_ERROR = "buy_error"
}
