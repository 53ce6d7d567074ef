package ru.altavan.core_flagr.api.entity

import s8.c_2

/**
 * Информация о пользователе
 */
data class UserContext(
    // доступность города
    @c_2("available_city")
    val availableCity: Boolean?,

    // Тип устройства
    @c_2("device_type")
    val deviceType: String?,

    // "android"
    @c_2("platform")
    val platform: String? = "android",

    @c_2("os")
    val os: String?,

    @c_2("device_id")
    val deviceId: String?,

    // телефонный оператор
    @c_2("carrier")
    val carrier: String?,

    @c_2("carrier_country")
    val carrierCountry: String?,

    @c_2("iso_country_code_by_phone_number")
    val isoCountryCodeByPhoneNumber: String?,

    // текущая версия приложения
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

    // клиенский идентификатор
    @c_2("client_id")
    val clientId: String?,

    // бренд
    @c_2("brand_name")
    val brandName: String?,

    // телефон
    @c_2("phone")
    val phone: String?,

    // отформатированный телефон
    @c_2("phone_formatted")
    val phoneFormatted: String?,

    // страна
    @c_2("country_code")
    val countryCode: String?,

    // Город
    @c_2("city_name")
    val cityName: String?,

    // общее количество ОЗУ, в Мб
    @c_2("total_ram_megabytes")
    val totalRamMegabytes: Long?,

    // количество ядер процессора
    @c_2("cores_count")
    val coresCount: Int?
)
