/*
 * Reads a single nullable integer threshold from the snake_case JSON key cashback_threshold.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MtsCashbackThresholdConfig(
  @SerializedName("cashback_threshold")
  val cashbackThreshold: Int?
) : FlagrConfigValue
