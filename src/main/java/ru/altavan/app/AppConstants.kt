/*
 * Defines the app's shared string constants. Most keys share one dotted prefix, and the rest are
 * event names, URL scheme prefixes and transport type values. Because the values are compile-time
 * constants, every screen that writes a key and every screen that reads it must use the same
 * constant.
 */
package ru.altavan.app

object AppConstants {

    const val KEY_URL = "ru.altavan.key.url"


    const val KEY_TRANSPORT_ID = "ru.altavan.key.transport_id"
    const val KEY_IS_BIKE = "ru.altavan.key.is_bike"
    const val KEY_SCREEN_STATE = "ru.altavan.key.screen_state"
    const val KEY_TARIFF_ID = "ru.altavan.key.tariff_id"
    const val KEY_SCREEN_TITLE = "ru.altavan.key.screen_title"
    const val KEY_INIT_CITY_ID = "ru.altavan.key.city_init_id"
    const val KEY_ORDER_ID = "ru.altavan.key.order_id"
    const val KEY_ZONE_SPEED_LIMIT = "ru.altavan.key.zone_speed_limit"
    const val KEY_ZONE_WARNING_TYPE = "ru.altavan.key.zone_warning_type"

    /**
     * Both prefixes already end in "://", so a host can be appended straight after them.
     */
    const val HTTP_PREFFIX = "http://"
    const val HTTPS_PREFFIX = "https://"

    const val EVENT_UPDATE_CARDS = "ru.altavan.event.update_cards"
    const val EVENT_SUB_CANCELED = "ru.altavan.event.sub_canceled"
    const val EVENT_DEFINE_CITY = "ru.altavan.event.define_city"
    const val EVENT_CHOOSE_CITY = "ru.altavan.event.choose_city"

    const val KEY_HAPPINESS_COMMENT = "ru.altavan.key.happiness_comment"

    /**
     * These two keys are plain upper-case words and lack the dotted prefix the other keys use.
     */
    const val OBJECT_ID = "OBJECT_ID"
    const val OBJECT_TYPE = "OBJECT_TYPE"

    /**
     * These lower-case values name a transport type, as distinct from the keys above.
     */
    const val TRANSPORT_BIKE = "bike"
    const val TRANSPORT_SCOOTER = "scooter"

    const val EXTRA_SCREEN_STATE = "extra_screen_state"
}
