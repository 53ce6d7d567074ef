/*
 * Gson-mapped flag value that carries one optional string from the "max_deeplink" key.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class GarreLixConfig(
    @SerializedName("max_deeplink")
    val maxDeeplink: String?
) : FlagrConfigValue
