/*
 * Holds one nullable string read from the result JSON key of a flag value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class SplitterTest1Config(
    @SerializedName("result") val result: String?
) : FlagrConfigValue
