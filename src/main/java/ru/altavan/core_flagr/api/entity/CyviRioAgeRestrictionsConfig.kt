/*
 * Holds one nullable isEnabled switch, which Gson fills from the JSON key of the same name.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class CyviRioAgeRestrictionsConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
