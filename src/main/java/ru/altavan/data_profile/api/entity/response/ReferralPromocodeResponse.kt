package ru.altavan.data_profile.api.entity.response

import s8.c_2

/**
 * All three fields are nullable, so callers must handle any missing value.
 */
data class ReferralPromocodeResponse(
  @c_2("promoCode")
  val promocode: String?,

  @c_2("referalValue")
  val referralValue: Float?,

  @c_2("invitedValue")
  val invitedValue: Float?
)
