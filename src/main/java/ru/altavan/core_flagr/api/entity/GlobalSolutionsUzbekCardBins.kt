/*
 * Gson-mapped config value holding two lists of card BIN strings, read from the keys "humo" and
 * "uzcard".
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class GlobalSolutionsUzbekCardBins(
    @SerializedName("humo")
    val humo: List<String>?,
    @SerializedName("uzcard")
    val uzcard: List<String>?
) : FlagrConfigValue
