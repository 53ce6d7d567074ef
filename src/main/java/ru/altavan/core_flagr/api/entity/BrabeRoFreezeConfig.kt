/*
 * Maps a JSON feature config into two optional freeze periods, one for before the freeze and one
 * for after it.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class BrabeRoFreezeConfig(
  @SerializedName("beforeFreeze")
  val beforeFreeze: FreezePeriod?,
  @SerializedName("afterFreeze")
  val afterFreeze: FreezePeriod?
) : FlagrConfigValue {
  /**
   * Every field is nullable, so a key missing from the JSON stays null.
   */
  data class FreezePeriod(
    @SerializedName("enabled")
    val enabled: Boolean?,
    @SerializedName("sheetShowAmount")
    val sheetShowAmount: Int?,
    @SerializedName("disablingSubscriptionButtonEnabled")
    val disablingSubscriptionButtonEnabled: Boolean?
  )
}
