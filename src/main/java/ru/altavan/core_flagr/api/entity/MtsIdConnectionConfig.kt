/*
 * Wraps one nullable boolean read from the JSON key isEnabled.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MtsIdConnectionConfig(
  @SerializedName("isEnabled")
  val isEnabled: Boolean?
) : FlagrConfigValue
