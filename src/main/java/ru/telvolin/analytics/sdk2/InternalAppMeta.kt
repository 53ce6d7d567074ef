package ru.telvolin.analytics.sdk2

/**
 * Внутренние метаданные приложения и сессии, используемые SDK.
 *
 * @property deviceIpv6 IPv6-адрес устройства.
 * @property mcc Mobile Country Code сотовой сети.
 * @property mnc Mobile Network Code сотовой сети.
 * @property deviceIpv4 IPv4-адрес устройства.
 */

data class InternalAppMeta(

    val fingerprintApp: String = "",

    val attempt: Int = 0,

    val interactionType: String = "",

    val connectionType: String = "",

    val appCity: String = "",

    val countryIso: String = "",

    val operatorName: String = "",

    val deviceIpv6: String = "",

    val mcc: Int = 0,

    val mnc: Int = 0,

    val mcCacheLimit: Int = 0,

    val maxMc: Int = 0,

    val authState: String = "",

    val deviceIpv4: String = "",

    val launchId: Long = 0L,

    )
