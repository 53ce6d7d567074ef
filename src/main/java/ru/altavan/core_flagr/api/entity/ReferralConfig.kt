package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every field has a default, so ReferralConfig() gives both flags false; fields stay nullable, so
 * readers must still handle null.
 */
data class ReferralConfig(
    @field:c_2("referralEnabled")
    val referralEnabled: Boolean? = false,
    @field:c_2("inviteFriendUrl")
    val inviteFriendUrl: String? = "",
    @field:c_2("termsConditionsUrl")
    val termsConditionsUrl: String? = "",
    @field:c_2("telegramBotEnabled")
    val telegramBotEnabled: Boolean? = false,
    @field:c_2("telegramBotUrl")
    val telegramBotUrl: String? = "",
    @field:c_2("telegramBotName")
    val telegramBotName: String? = "",
) : FlagrConfigValue
