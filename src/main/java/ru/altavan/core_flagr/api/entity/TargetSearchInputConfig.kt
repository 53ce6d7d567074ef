/*
 * Flag value with one switch, allowLetters, that is true when constructed without arguments.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class TargetSearchInputConfig(
    @SerializedName("allowLetters")
    val allowLetters: Boolean? = true
): FlagrConfigValue
