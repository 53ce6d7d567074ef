package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Информация о регулярных выражениях для распознавания qr-кодов повербанка
 * (определяет какие QR-коды будут восприниматься приложением как QR для активации повербанка)
 *
 * @property isEnabled флаг включени повербанка
 * @property qrRegexes список регулярных выражений
 * @property activationTimeOutSeconds таймаут активации
 * @property activationStepSeconds шаг активации в секундах
 * @property affiliationAgreementLink ссылка на аффилирование
 * @property userAgreementLink ссылка на пользовательское соглашение
 */

data class PowerbankConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,

    @c_2("qrRegexes")
    val qrRegexes: List<String>?,

    @c_2("activationTimeOutSeconds")
    val activationTimeOutSeconds: Int?,

    @c_2("activationStepSeconds")
    val activationStepSeconds: Int?,

    @c_2("affiliationAgreementLink")
    val affiliationAgreementLink: String?,

    @c_2("userAgreementLink")
    val userAgreementLink: String?,
) : FlagrConfigValue
