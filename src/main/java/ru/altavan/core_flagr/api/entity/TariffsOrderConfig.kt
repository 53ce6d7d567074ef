/*
 * Flag value pairing an on switch with a list of strings giving an order; both fields are declared
 * non-nullable.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class TariffsOrderConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean,
    @SerializedName("order")
    val order: List<String>
): FlagrConfigValue
