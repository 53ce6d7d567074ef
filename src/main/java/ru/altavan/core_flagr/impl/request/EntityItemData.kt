package ru.altavan.core_flagr.impl.request

import s8.c_2

/**
 * Every field is nullable. Only platform has a default, "android", which applies when the argument
 * is omitted; passing null explicitly overrides it. All other parameters lack defaults, so each
 * call must supply them, if only as null.
 */
data class EntityItemData(
    @c_2("available_city")
    val availableCity: Boolean?,
    @c_2("device_type")
    val deviceType: String?,
    @c_2("platform")
    val platform: String? = "android",
    @c_2("os")
    val os: String?,
    @c_2("device_id")
    val deviceId: String?,
    @c_2("carrier")
    val carrier: String?,
    @c_2("carrier_country")
    val carrierCountry: String?,
    @c_2("iso_country_code_by_phone_number")
    val isoCountryCodeByPhoneNumber: String?,
    @c_2("version_app")
    val versionApp: Int?,
    @c_2("session_id")
    val sessionId: String?,
    @c_2("time_zone")
    val timeZone: String?,
    @c_2("device_region")
    val deviceRegion: String?,
    @c_2("device_language")
    val deviceLanguage: String?,
    @c_2("user_id")
    val userId: String?,
    @c_2("client_id")
    val clientId: String?,
    @c_2("brand_name")
    val brandName: String?,
    @c_2("phone")
    val phone: String?,
    @c_2("phone_formatted")
    val phoneFormatted: String?,
    @c_2("country_code")
    val countryCode: String?,
    @c_2("city_name")
    val cityName: String?,
    @c_2("total_ram_megabytes")
    val totalRamMegabytes: Long?,
    @c_2("cores_count")
    val coresCount: Int?
)
