/*
 * Gson-mapped list of toggles, each with its own identifiers, on/off flag and string parameters.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class TelvoFenConfig(
    @SerializedName("toggles") val toggles: List<Toggle>,
) : FlagrConfigValue {
    /**
     * Every field is nullable, so a toggle missing any key still maps, and callers must handle a
     * null enabled or parameters.
     */
    data class Toggle(
        @SerializedName("id") val id: String?,
        @SerializedName("key") val key: String?,
        @SerializedName("enabled") val enabled: Boolean?,
        @SerializedName("default_name") val defaultName: String?,
        @SerializedName("feature_name") val featureName: String?,
        @SerializedName("parameters") val parameters: Map<String, String>?,
    )
}
