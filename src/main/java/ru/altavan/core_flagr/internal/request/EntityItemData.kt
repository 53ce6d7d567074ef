/*
 * Holds one entity's device, app, session, locale, carrier and user attributes as immutable
 * values; only user_id, country_code and city_name may be null.
 */
package ru.altavan.core_flagr.internal.request

/**
 * Only platform has a default ("android"); every other property must be passed at construction.
 */
data class EntityItemData(
    val device_type: String,
    val platform: String = "android",
    val os: String,
    val device_id: String,
    val carrier: String,
    val carrier_country: String,
    val iso_country_code_by_phone_number: String,
    val version_app: Int,
    val session_id: String,
    val time_zone: String,
    val device_region: String,
    val device_language: String,
    val user_id: String?,
    val client_id: String,
    val brand_name: String,
    val phone: String,
    val phone_formatted: String,
    val country_code: String?,
    val city_name: String?
)
