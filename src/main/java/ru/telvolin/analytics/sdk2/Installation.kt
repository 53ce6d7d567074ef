package ru.telvolin.analytics.sdk2

/**
 * Информация об установке
 *
 * @property store источник установки
 * @property installReferrer реферрер от play store
 * @property refClickTsSec время клика установки по реферальной ссылке, записан на устройстве пользователя
 * @property refClickTsServerSec время клика установки по реферальной ссылке, записан на сервере
 * @property installBeginTsSec время получения play store информации о клике реферальной ссылки, записан на устройстве пользователя
 * @property installBeginTsServerSec время получения play store информации о клике реферальной ссылки, записан на сервере
 * @property installVersion версия приложения во время установки
 * @property googlePlayInstant является ли инсталл инстант аппом
 * @property hmsGrsCountryCode код страны пользователя, полученный от HMS
 *
 */
data class Installation(
    val store: InstallStore,
    val installReferrer: String,
    val refClickTsSec: String,
    val refClickTsServerSec: String,
    val installBeginTsSec: String,
    val installBeginTsServerSec: String,
    val installVersion: String,
    val googlePlayInstant: String,
    val hmsGrsCountryCode: String
)
