/*
 * Maps one JSON boolean, keyed mtsCashbackEnabled, to a nullable flag; an absent key reads as
 * null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MtsCashbackRidePaymentConfig(
  @SerializedName("mtsCashbackEnabled")
  val mtsCashbackEnabled: Boolean?
) : FlagrConfigValue
