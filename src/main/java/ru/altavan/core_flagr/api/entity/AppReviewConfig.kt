/*
 * Review settings mapped from JSON; both fields are nullable, and the constructor defaults are
 * false and an empty list.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class AppReviewConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean? = false,
    @SerializedName("rates")
    val rates: List<Rate>? = listOf()
): FlagrConfigValue
