/*
 * Holds the exact string keys for user tags, event names and extra attributes; values are
 * compile-time constants, so callers get them inlined.
 */
package ru.altavan.core_pushwoosh.impl.internal.entity

internal object PushWooshConst {
    const val CITY_NAME_TAG: String = "CityName"
    const val ACCOUNT_ID_TAG: String = "AccountId"
    const val COUNTRY_NAME_TAG: String = "CountryName"
    const val EMAIL_TAG: String = "Email"
    const val PHONE_NUMBER_TAG: String = "PhoneNumber"

    const val EMAIL_SCREEN_VIEW_EVENT = "email_screen_view"
    const val TARIFF_SELECTED_EVENT = "tariff_selected"
    const val PROFILE_SCREEN_VIEW_EVENT = "profile_screen_view"
    const val CARD_VERIFY_SUCCESS_EVENT = "card_verify_success"
    const val SUBSCRIPTION_RENEWAL_EVENT = "subscription_renewal"
    const val WALLET_SCREEN_VIEW_EVENT = "wallet_screen_view"
    const val PROMOCODE_SCREEN_VIEW_EVENT = "promocode_screen_view"
    /**
     * Unlike the other event values, this one is upper case and differs from the constant's name,
     * so it must be matched as written.
     */
    const val MENU_SCREEN_VIEW_EVENT = "CUSTOM_MENU_SCREEN_OPENED"

    /**
     * These keys are lowercase snake_case, unlike the capitalized tag names above.
     */
    const val USER_NAME_TAG = "user_name"
    const val TARIFF_NAME = "tariff_name"
    const val INSURANCE_ACTIVATED = "insurance_activated"
    const val SUBS_ACTIVATED = "subs_activated"

}
