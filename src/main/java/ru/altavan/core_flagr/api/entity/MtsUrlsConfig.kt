/*
 * Holds two optional link strings, cashbackUrl and premiumUrl, read from JSON; either may be null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class MtsUrlsConfig(
  @SerializedName("cashbackUrl")
  val cashbackUrl: String?,
  @SerializedName("premiumUrl")
  val premiumUrl: String?
) : FlagrConfigValue
