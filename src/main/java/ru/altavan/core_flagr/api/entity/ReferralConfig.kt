/*
 * Holds referral and Telegram bot settings that Gson reads from the annotated JSON keys.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default of false or an empty string, so ReferralConfig() with no arguments
 * yields a config with both switches off and every link blank.
 */
data class ReferralConfig(
    @field:SerializedName("referralEnabled")
    val referralEnabled: Boolean? = false,
    @field:SerializedName("inviteFriendUrl")
    val inviteFriendUrl: String? = "",
    @field:SerializedName("termsConditionsUrl")
    val termsConditionsUrl: String? = "",
    @field:SerializedName("telegramBotEnabled")
    val telegramBotEnabled: Boolean? = false,
    @field:SerializedName("telegramBotUrl")
    val telegramBotUrl: String? = "",
    @field:SerializedName("telegramBotName")
    val telegramBotName: String? = "",
) : FlagrConfigValue
