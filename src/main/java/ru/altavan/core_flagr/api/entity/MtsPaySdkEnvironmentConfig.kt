/*
 * Maps the JSON key prod_enable onto a Kotlin property with a different, longer name.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MtsPaySdkEnvironmentConfig(
  @SerializedName("prod_enable")
  val isProductionEnvironmentEnabled: Boolean?
) : FlagrConfigValue
