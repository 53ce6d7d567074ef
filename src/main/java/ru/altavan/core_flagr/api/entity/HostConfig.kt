/*
 * Gson-mapped config value holding one host string, read from the JSON key "host".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class HostConfig(
    @SerializedName("host")
    val host: String
) : FlagrConfigValue
