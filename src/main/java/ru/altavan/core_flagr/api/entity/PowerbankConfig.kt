package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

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
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,

    @SerializedName("qrRegexes")
    val qrRegexes: List<String>?,

    @SerializedName("activationTimeOutSeconds")
    val activationTimeOutSeconds: Int?,

    @SerializedName("activationStepSeconds")
    val activationStepSeconds: Int?,

    @SerializedName("affiliationAgreementLink")
    val affiliationAgreementLink: String?,

    @SerializedName("userAgreementLink")
    val userAgreementLink: String?,
) : FlagrConfigValue
