/*
 * Carries referral details that Gson reads from JSON under the SerializedName keys. A missing key
 * leaves its nullable field null rather than failing.
 */
package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class ReferralInfoResponse(
  @SerializedName("referralCode")
  val referralCode: String?,

  @SerializedName("inviterBonus")
  val inviterBonus: ValueMoney?,

  @SerializedName("discountPercentForReferral")
  val discountPercentForReferral: Int?,

  @SerializedName("isActive")
  val isActive: Boolean?,

  @SerializedName("numberOfTrips")
  val numberOfTrips: Int?
)
