/*
 * Value holding one nullable terms and conditions link, read through Gson from the key
 * termsConditionsUrl.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class DoXGetYConfig(
    @SerializedName("termsConditionsUrl") val termsConditionsUrl: String?
) : FlagrConfigValue
