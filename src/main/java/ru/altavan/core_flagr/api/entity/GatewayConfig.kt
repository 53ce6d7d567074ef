/*
 * Gson-mapped config value carrying a single gateway name from the JSON key "name".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class GatewayConfig(
    @SerializedName("name")
    val name: String
) : FlagrConfigValue
