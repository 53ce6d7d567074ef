package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Информация о пользователе
 */
data class UserContext(
    // доступность города
    @SerializedName("available_city")
    val availableCity: Boolean?,

    // Тип устройства
    @SerializedName("device_type")
    val deviceType: String?,

    // "android"
    @SerializedName("platform")
    val platform: String? = "android",

    @SerializedName("os")
    val os: String?,

    @SerializedName("device_id")
    val deviceId: String?,

    // телефонный оператор
    @SerializedName("carrier")
    val carrier: String?,

    @SerializedName("carrier_country")
    val carrierCountry: String?,

    @SerializedName("iso_country_code_by_phone_number")
    val isoCountryCodeByPhoneNumber: String?,

    // текущая версия приложения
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

    // клиенский идентификатор
    @SerializedName("client_id")
    val clientId: String?,

    // бренд
    @SerializedName("brand_name")
    val brandName: String?,

    // телефон
    @SerializedName("phone")
    val phone: String?,

    // отформатированный телефон
    @SerializedName("phone_formatted")
    val phoneFormatted: String?,

    // страна
    @SerializedName("country_code")
    val countryCode: String?,

    // Город
    @SerializedName("city_name")
    val cityName: String?,

    // общее количество ОЗУ, в Мб
    @SerializedName("total_ram_megabytes")
    val totalRamMegabytes: Long?,

    // количество ядер процессора
    @SerializedName("cores_count")
    val coresCount: Int?
)
