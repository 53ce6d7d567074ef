package ru.altavan.data_profile.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Every field is nullable, so each value may be absent and callers must handle that.
 */
data class ReferralInfoResponse(
  @c_2("referralCode")
  val referralCode: String?,

  @c_2("inviterBonus")
  val inviterBonus: ValueMoney?,

  @c_2("discountPercentForReferral")
  val discountPercentForReferral: Int?,

  @c_2("isActive")
  val isActive: Boolean?,

  @c_2("numberOfTrips")
  val numberOfTrips: Int?
)
