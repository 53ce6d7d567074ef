/*
 * Holds device, app, session, user and location attributes as nullable fields. Each field is
 * mapped by a Gson SerializedName to a snake_case JSON key, so a serialized instance carries the
 * attributes under those key names rather than the Kotlin property names.
 */
package ru.altavan.core_flagr.impl.request

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so any attribute can be left unset. platform is the only one with a
 * default value, and that default applies only when the constructor omits the argument; an
 * explicit null replaces it.
 */
data class EntityItemData(
    @SerializedName("available_city")
    val availableCity: Boolean?,
    @SerializedName("device_type")
    val deviceType: String?,
    @SerializedName("platform")
    val platform: String? = "android",
    @SerializedName("os")
    val os: String?,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("carrier")
    val carrier: String?,
    @SerializedName("carrier_country")
    val carrierCountry: String?,
    @SerializedName("iso_country_code_by_phone_number")
    val isoCountryCodeByPhoneNumber: String?,
    @SerializedName("version_app")
    val versionApp: Int?,
    @SerializedName("session_id")
    val sessionId: String?,
    @SerializedName("time_zone")
    val timeZone: String?,
    @SerializedName("device_region")
    val deviceRegion: String?,
    @SerializedName("device_language")
    val deviceLanguage: String?,
    @SerializedName("user_id")
    val userId: String?,
    @SerializedName("client_id")
    val clientId: String?,
    @SerializedName("brand_name")
    val brandName: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("phone_formatted")
    val phoneFormatted: String?,
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("city_name")
    val cityName: String?,
    @SerializedName("total_ram_megabytes")
    val totalRamMegabytes: Long?,
    @SerializedName("cores_count")
    val coresCount: Int?
)
