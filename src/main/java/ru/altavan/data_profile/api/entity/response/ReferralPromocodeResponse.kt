/*
 * Gson binds the JSON key referalValue to referralValue and promoCode to promocode; missing keys
 * leave null.
 */
package ru.altavan.data_profile.api.entity.response

import com.google.gson.annotations.SerializedName

data class ReferralPromocodeResponse(
  @SerializedName("promoCode")
  val promocode: String?,

  @SerializedName("referalValue")
  val referralValue: Float?,

  @SerializedName("invitedValue")
  val invitedValue: Float?
)
