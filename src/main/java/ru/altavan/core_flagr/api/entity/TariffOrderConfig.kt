/*
 * Flag value with two nullable switches, each read from the JSON key of the same name.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class TariffOrderConfig(
    @SerializedName("isFakeWithMinutesOn")
    val isFakeWithMinutesOn: Boolean?,
    @SerializedName("isFakeOnFirstPlace")
    val isFakeOnFirstPlace: Boolean?
): FlagrConfigValue
