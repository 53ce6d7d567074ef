/*
 * Lists the metric events the app can report as an enum whose entries each carry a fixed
 * event-name string. Comment headers group the entries by app area. In several entries the Kotlin
 * identifier differs from the string, so renaming an entry leaves the reported name unchanged,
 * while editing a string changes what is reported.
 */
package ru.altavan.core_app_metric.api.entity

/**
 * eventName is the only stored property. The enum's name, ordinal and valueOf follow the Kotlin
 * identifiers, so finding an entry by its reported string means comparing eventName, not calling
 * valueOf.
 */
enum class AppMetricEvent(val eventName: String) {

    // базовые метрики, ключ - имя ивента, используйте это значение
    START_APP("start_app"),
    TRANSPORT_CARD_VIEW("transport_card_view"),
    SHOWN_SCREEN_PARKING_CARD("shown_screen_parking_card"),
    SHOWN_SCREEN_TARIFF_CARD_V2("shown_screen_tariff_card_v2"),
    SHOWN_SCREEN_ACTIVATION_V2("shown_screen_activation_v2"),
    SHOWN_SCREEN_ACTIVE_RIDE_CARD("shown_screen_active_ride_card"),
    SHOWN_SCREEN_ADDITIONAL_INSURANCE_SALES("shown_screen_additional_insurance_sales"),
    SHOWN_SCREEN_COMPLETE_RIDE("shown_screen_complete_ride"),
    SHOWN_SCREEN_COMPLETE_RIDE_PHOTO("shown_screen_complete_ride_photo"),
    /**
     * Each SHOWN_ screen entry and its TAP_BUTTON_ counterpart are separate entries, so showing a
     * screen and tapping on it are reported as distinct events.
     */
    SHOWN_SCREEN_HAPPINESS("shown_screen_happiness"),
    TAP_BUTTON_HAPPINESS("tap_button_happiness"),
    SHOWN_SCREEN_NPS("shown_screen_nps"),
    TAP_BUTTON_NPS("tap_button_nps"),
    TAP_BUTTON_ADDITIONAL_INSURANCE_SALES_SUBMITTED("tap_button_additional_insurance_sales_submitted"),
    TAP_BUTTON_ADDITIONAL_INSURANCE_SALES_DISCARDED("tap_button_additional_insurance_sales_discarded"),
    SHOWN_SCREEN_MENU("shown_screen_menu"),
    SHOWN_SCREEN_PROFILE("shown_screen_profile"),

    /** История поездок*/
    SHOWN_SCREEN_RIDE_HISTORY_LIST("shown_screen_ride_history_list"),

    SHOWN_SCREEN_CUSTOM_PROMOCODE_ACTIVATOR("shown_screen_custom_promocode_activator"),
    TAP_BUTTON_ACTIVATE_PROMO("tap_button_activate_promo "),

    // Мероприятия/Бериздаряд
    SHOWN_BANNER_BERIZARYAD("shown_banner_berizaryad"),
    TAP_BANNER_BERIZARYAD("tap_banner_berizaryad"),
    TAP_BUTTON_BERIZARYAD_CLOSE("tap_button_berizaryad_close"),
    SHOWN_SCREEN_BERIZARYAD("shown_screen_berizaryad"),
    TAP_BUTTON_BERYZARYAD("tap_button_beryzaryad"),
    TAP_CLOSE_SCREEN_BERIZARYAD("tap_close_screen_berizaryad"),
    OPEN_PUSH_BERIZARYAD("open_push_berizaryad"),
    ENDLESS_LOADING_MAP("endless_loading_map"),

    SHOWN_SCREEN_SEASON_RESULTS("shown_screen_season_results"),
    TAP_BUTTON_SEASON_RESULTS("tap_button_season_results"),
    TAP_BUTTON_SEASON_RESULTS_CLOSE("tap_button_season_results_close"),

    /** Плюс */
    SHOWN_BANNER_PLUS_PROMO("shown_banner_plus_promo"),
    SHOWN_BUTTON_PLUS_FAKE("shown_button_plus_fake"),
    SUBS_PROMO_SCREEN_VIEW("subs_promo_screen_view"),
    SUBS_PURCHASED_SUCCESS("subs_purchased_success"),
    TAP_BUTTON_TARIFF("tap_button_tariff"),

    /** Оплата */
    SHOWN_SCREEN_SELECT_PAYMENT_METHOD("shown_screen_select_payment_method"),
    SHOWN_SHEET_ADDITION_PAYMENT_METHOD("shown_sheet_addition_payment_method"),
    SHOWN_SCREEN_MAP_ADDITION_PAYMENT_METHOD("shown_screen_map_addition_payment_method"),
    RESULT_ADD_PAYMENT_METHOD("result_add_payment_method"),
    TAP_ADD_PAYMENT_METHOD("tap_add_payment_method"),
    MTS_PAY_TAP_WIDGET("mts_pay_tap_widget"),

    /** QR */
    QR_SCAN_STARTED("scan_started"),
    QR_SCAN_ERROR("scan_error"),

    QR_SCAN_MANUAL_INPUT_TAP("scan_manual_input_tap"),
    QR_SCAN_MANUAL_INPUT_ENTERED("scan_manual_input_entered"),
    QR_SCAN_MANUAL_ERROR("scan_manual_error"),

    /** Powerbank */
    POWERBANK_ONBOARDING("powerbank_onboarding"),
    POWERBANK_CARD("powerbank_card"),
    POWERBANK_TARRIF("powerbank_tarrif"),
    POWERBANK_ERRORS("powerbank_errors"),
    POWERBANK_ACTIVATION_SUCCESS("powerbank_activation_success"),
    POWERBANK_ACTIVATION_FAILED("powerbank_activation_failed"),
    POWERBANK_RENT_LABEL("powerbank_rent_label"),
    POWERBANK_RENT_CARD("powerbank_rent_card"),
    POWERBANK_RENT_RETURN_CARD("powerbank_rent_return_card"),
    POWERBANK_RENT_FINISHED("powerbank_rent_finished"),
    POWERBANK_HISTORY_CARD("powerbank_history_card"),

    /**
     * These entries report "powerbank_low_battery_" strings, and the three PROMO entries below
     * report "powerbank_fake" strings; for example, POWERBANK_PROMO_MARKER_CLICK sends
     * "powerbank_fake_opened".
     */
    POWERBANK_BANNER_SHOWN("powerbank_low_battery_shown"),
    POWERBANK_BANNER_OPENED("powerbank_low_battery_opened"),
    POWERBANK_BANNER_ACTIVATED("powerbank_low_battery_activated"),
    POWERBANK_PROMO_MARKER_SHOWN("powerbank_fake"),
    POWERBANK_PROMO_MARKER_CLICK("powerbank_fake_opened"),
    POWERBANK_PROMO_NEAREST("powerbank_fake_nearest"),

    /** Авторизация */
    WELCOME_START_SCREEN("welcome_start_screen"),
    WELCOME_GO_CLICKED("welcome_go_clicked"),

    LOGIN_SCREEN_VIEW("login_screen_view"),
    LOGIN_MTS_SEAMLESS_VIEW("login_mts_seamless_view"),
    LOGIN_ENTER_CODE_VIEW("login_enter_code_view"),
    LOGIN_AUTHENTICATION_SUCCESS("login_authentication_success"),
    LOGIN_AUTHENTICATION_ERROR("login_authentication_error"),
    LOGIN_RIGHT_CLICKED_TRUE("login_right_clicked_true"),
    LOGIN_RIGHT_CLICKED_CHANGE("login_right_clicked_change"),

    LOGIN_GET_CODE("login_get_code"),
    LOGIN_OTP_ENTERED("login_otp_entered"),
    LOGIN_OTP_SENT("login_otp_sent"),
    LOGIN_OTP_REPEAT("login_otp_repeat"),

    /** Map*/
    MAP_SCREEN_VIEW("map_screen_view"),
    /**
     * MAP_QR_SCAN_TAP reports "map_scan_tap" without "qr". The next entry reorders its words into
     * "map_transport_tap_from_parking".
     */
    MAP_QR_SCAN_TAP("map_scan_tap"),
    MAP_TRANSPORT_ON_PARKING_TAP("map_transport_tap_from_parking"),
    MAP_TRANSPORT_TAP("map_transport_tap"),

    /** Прочие */
    CARD_BINDING_SCREEN_VIEW("binding_card_screen_view"),
    PAYMENT_METHOD_SCREEN_VIEW("binding_method_screen_view"),
    PAYMENT_METHOD_CLICKED("binding_method_clicked"),
    ADD_CARD_CLICKED("binding_button_add_card_clicked"),
    ADD_CARD_SUCCESS("binding_card_verify_success"),
    ADD_CARD_ERROR("binding_card_verify_error"),
    ADD_CARD_PROCESS("binding_card_processing"),
    ADD_APS_SUCCESS("binding_aps_verify_success"),
    ADD_APS_ERROR("binding_aps_verify_error"),
    ADD_APS_OK_CLICKED("binding_aps_processing_tap_ok"),
    ADD_APS_CHANGE_CLICKED("binding_aps_processing_tap_change"),
    ADD_APS_PROCESS("binding_aps_processing"),
    DELETE_CARD("binding_card_deleted"),
    ENTERING_CARD_ERROR("binding_entering_card_error"),

    MAP_SUBS_LABEL_TAP("map_subs_label_tap"),
    BOOKING_FAKE_TARIFF_SUBS_TAP("booking_fake_tariff_subs_tap"),
    TARIFF_SUBS_TAP("tariff_subs_tap"),

    /** Плюс */
    SUBS_MANAGE_SCREEN_VIEW("subs_manage_screen_view"),
    SUBS_CANCEL_TAP("subs_cancel_tap"),

    /**
     * Here identifiers map one-to-one onto lower-case strings, for example
     * SUBS_OFFER_FOR_1_R_TAP_YES to "subs_offer_for_1_r_tap_yes".
     */
    SUBS_OFFER_FOR_1_R_SCREEN_VIEW("subs_offer_for_1_r_screen_view"),
    SUBS_OFFER_FOR_1_R_TAP_YES("subs_offer_for_1_r_tap_yes"),
    SUBS_OFFER_FOR_1_R_TAP_NO("subs_offer_for_1_r_tap_no"),
    SUBS_OFFER_FOR_1_R_SUCCESS("subs_offer_for_1_r_success"),

    SUBS_ADDITIONAL_OFFER_FOR_1_R_SCREEN_VIEW("subs_additional_offer_for_1_r_screen_view "),
    SUBS_ADDITIONAL_OFFER_FOR_1_R_TAP_YES("subs_additional_offer_for_1_r_tap_yes"),
    SUBS_ADDITIONAL_OFFER_FOR_1_R_TAP_NO("subs_additional_offer_for_1_r_tap_no"),

    SUBS_OFFER_CANCELLED("subs_offer_cancelled"),

    SUBS_RENEW_TAP("subs_renew_tap"),

    SUBS_PROMO_SCREEN_VIEW_TAP_BUY("subs_promo_screen_view_tap_buy"),

    SUBS_PERIOD_SELECTION_SCREEN_VIEW("subs_period_selection_screen_view"),
    SUBS_PERIOD_SELECTION_SCREEN_VIEW_TAP_BUY("subs_period_selection_screen_view_tap_buy"),

    SUBS_RENEWAL("subs_renewal"),
    /**
     * The last entry has no trailing comma, so a new entry after it needs one. Adding members to
     * the enum would also need a semicolon after the final entry.
     */
    SUBS_BUY_ERROR("subs_buy_error")
}
