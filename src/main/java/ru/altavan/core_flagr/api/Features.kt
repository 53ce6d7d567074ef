/*
 * Maps constant names to the string keys of remote feature configurations, so every lookup shares
 * one spelling. Only the key text counts. Many constant names differ from their keys, keys mix
 * snake_case and camelCase, and some carry version or unit suffixes. A key must therefore be
 * copied exactly and never derived from the constant name. All members are const val, so callers
 * inline the strings at compile time, and changing a value means recompiling every dependant.
 */
package ru.altavan.core_flagr.api

object Features {
    const val DO_X_GET_Y_CONFIG = "do_x_get_y_config"
    const val MIN_APP_VERSION = "min_app_version"
    const val AUTH_CONFIG = "auth_config"
    const val CHARGE_CONFIG = "charge_config"
    /**
     * The key is legal_urls and shares no word with the constant name, so search configs by the
     * value rather than by LINKS.
     */
    const val LINKS = "legal_urls"
    const val AUTH_METHOD = "auth_method"
    const val CANCEL_SUBSCRIPTION_FLOW = "cancel_subscription_flow"
    const val ACTIVATION_TIMINGS = "activation_timings"
    const val MAINTENANCE_MODE = "maintenance_mode"
    const val CHANGE_PREMIUM_PERIOD = "change_premium_period"
    const val DAILY_PASS = "daily_pass"

    const val SUBSCRIPTIONS = "subscriptions"
    const val SUBSCRIPTIONS_CAROUSEL = "subscriptions_carousel"
    const val SUBSCRIPTION_FREEZE = "subscription_freeze"
    const val MTS_SUBSCRIPTION_FREEZE_CONFIG = "mts_subscription_freeze_config"
    const val DEFAULT_SUBSCRIPTION_PERIOD = "default_subscription_period"
    /**
     * The key text names a different payment option set than the constant name does; the value
     * string, not the name, identifies the config.
     */
    const val USE_GOOGLE_PLAY = "use_apple_google_pay"
    const val SUPPORT_ADDRESS = "support_addresses"
    /**
     * This constant and the next two share the MOS_ID name prefix, yet map to three unrelated key
     * spellings, one of them camelCase.
     */
    const val MOS_ID_PROMO_CONFIG = "cyviRioPromotionAvailableFlag"
    const val MOS_ID_CONNECTION_CONFIG = "cyvirio_verification_available"
    const val MOS_ID_VERIFICATION_CONFIG = "mos_id_auth_config"
    const val AVAILABLE_MAPS_CONFIG = "available_map_name"
    const val MULTIRENT_CONFIG = "multirent_config"

    /**
     * The _v2 suffix is part of the key; the same key without it would name a separate config.
     */
    const val WEBSOCKET_CONFIGURATION = "websocket_configuration_v2"

    const val USER_RATING_CONFIG = "user_rating_config"

    /**
     * The key spells tarif with one f and adds a _warning suffix; both must stay exactly as
     * written for the key to match.
     */
    const val FIX_TARIFF_CHARGE = "fix_tarif_charge_warning"
    const val CONNECTION_CHECK_CONFIGURATION = "connection_check_configuration"
    const val APPLICATION_ICON_CHANGE_CONFIGURATION = "application_icon_change_configuration"

    const val NEW_ORDER_ENDING_METHOD_CONFIGURATION = "new_order_ending_method_configuration"
    const val PREMIUM_MIGRATE_FEATURE_CONFIGURATION = "premium_migrate_feature_configuration"
    const val PREMIUM_HARD_MIGRATE_SHOW_CONFIGURATION =
        "premium_hard_migrate_show_configuration"
    const val REFERRAL_CONFIG = "referral_config"
    const val TAX_IDENTIFICATION_CONFIG = "tax_identification_config"

    const val MAP_CAMERA_UPDATE_CONFIG = "map_camera_update_config"

    const val MTS_BANNER_CONFIG = "mts_banner_config"
    const val MTS_URL_CONFIG = "mts_urls"
    const val POWERBANK_CONFIG = "powerbank_config"
    const val PB_OFFER = "powerbank_offer_config"
    /**
     * The key uses plural powerbanks while the neighbouring keys use powerbank; the plural is part
     * of the key.
     */
    const val PB_BANNER_CONFIG = "powerbanks_banner_config"
    const val PB_FAKE_MARKER_CONFIG = "powerbank_fake_marker_config"
    const val PB_SCHEDULE = "powerbank_schedule_config"

    const val INSURANCE_OFFER = "insurance_offer"
    const val GATEWAY_CONFIGURATION = "gateway_configuration"
    const val HCAPTCHA_CONFIG = "hcaptcha_config"
    const val HOST_CONFIG = "host_configuration"
    const val SELECTING_PAYMENT_METHOD = "selecting_payment_method"
    /**
     * The key is camelCase, and its text names milliseconds as the unit.
     */
    const val INSURANCE_SALE_FREQUENCY = "frequencyAdditionalInsuranceSalesMilliseconds"
    const val MAP_ZOOM_CONFIG = "map_zoom_config"
    const val MAP_PARKING_LEVEL = "map_parking_level"
    const val CAPTURE_PHOTO_PARKING_WARNING = "capture_photo_parking_warning"
    const val IN_APP_CHAT_CONFIG = "in_app_chat_config"
    /**
     * The key is isAvailableHHE; the other words of the constant name do not appear in it.
     */
    const val SEAMLESS_AUTH_MTS_HHE = "isAvailableHHE"

    const val OFFLINE_MODE_CONFIGURATION = "offline_mode_config"
    const val SPLITTER_TEST_1_CONFIG = "splitter_test_1"
    const val SPLITTER_TEST_2_CONFIG = "splitter_test_2"
    const val SPLITTER_TEST_3_CONFIG = "splitter_test_3"
    const val OUT_OF_ZONE_FINE = "out_of_zone_fine"
    const val APM_CONFIGURATION = "apm_configuration"
    const val ANALYTICS_CONFIGURATION = "analytics_configuration"

    const val MOS_ID_RENT_START_BLOCKING_CONFIG = "mos_id_rent_start_blocking"
    /**
     * The constant name starts with MOS_ID like the one above, but this key uses the cyvirio
     * prefix instead of mos_id.
     */
    const val MOS_ID_AGE_RENT_START_BLOCKING_CONFIG = "cyvirio_age_rent_start_blocking"

    const val ACTIVE_RIDE_CONFIG = "active_ride_config"

    const val TEST_TOGGLES = "test_toggles"
    const val BLE_CONFIGURATION = "ble_configuration"

    const val TRANSPORT_GEO_ALERT_CONFIG = "transport_geo_alert_config"
    const val TRIP_REPORT_BUTTON_CONFIG = "tripReportAvailableFlag"

    const val SNOW_SCOOTER_ONBOARDING_CONFIGURATION = "snow_scooter_onboarding_configuration"
    const val MOS_ID_CALLBACK_DEEPLINK = "mos_id_verification_callback_deeplink"

    const val LOGS_RESENDER_CONFIG = "logs_resender_config"

    const val MAP_PROMO_BUTTON = "map_promo_button_configuration"
    const val MINUTE_PACKETS_CONFIG = "minute_packets_config"

    /**
     * The key is just pending_timeout, without the processing prefix of the constant name.
     */
    const val PROCESSING_PENDING_TIMEOUT = "pending_timeout"

    const val SNOW_MAP_OVERLAY_CONFIGURATION = "snow_map_overlay_configuration"
    const val RENT_END_PROMO_BANNER_CONFIGURATION = "rent_end_promo_banner_configuration"

    const val EBARIMT_QR_DATA_AVAILABLE = "isEbarimtQrDataAvailableFlag"

    const val MINUTE_PASS_AND_SUBSCRIPTION_BUNDLE = "minute_pass_and_subscription_bundle"
    const val MENU_CUSTOM_PLATE_CONFIGURATION = "menu_custom_plate_configuration"
    const val LORSADEX_CONFIG = "lorsadex_config"

    /**
     * TARIFFS_ORDER_CONFIG and TARIFF_ORDER_CONFIG differ by one letter in both name and key, and
     * they are two distinct keys, so picking the wrong one reads a different config.
     */
    const val TARIFFS_ORDER_CONFIG = "tariffs_order_config"

    const val TARIFF_ORDER_CONFIG = "tariff_order_config"
    const val FAKE_TARIFF = "fake_tariff_plus"
    const val MTS_PAY_PROD_ENVIRONMENT = "mts_pay_prod_environment"
    const val PERFORMANCE_METRIC_CONFIG = "performance_metric_config"
    const val APS_SETTINGS_CONFIG = "aps_settings"
    const val GLOBAL_SOLUTIONS_CARD_BINS = "global_solutions_card_bins"
    const val MTS_CASHBACK = "mts_cashback"
    const val MTS_CASHBACK_FREEZE_THRESHOLD = "mts_cashback_freeze_threshold"
    const val MTS_CASHBACK_RIDE_PAYMENT = "mts_cashback_ride_payment"
    const val PREFERRED_ACQUIRING = "preferred_acquiring"
    const val APP_REVIEW_CONFIG = "app_review_config"
    const val PDD_CONFIG = "pddConfig"

    const val PROMO_MAP_SUBSCRIPTIONS = "promo_map_subscriptions"
    const val PROMO_BANNER_SUBSCRIPTIONS = "promo_banner_subscriptions"

    const val MAX_VERIFICATION_CONFIG = "max_verification_config"
    /**
     * This is mtsid, not the cyvirio in MOS_ID_CONNECTION_CONFIG; they are separate keys despite
     * near-identical text.
     */
    const val MTS_ID_CONNECTION_CONFIG = "mtsid_verification_available"


    const val TARGET_SEARCH_INPUT_CONFIG ="targetSearchInputConfig"

}
