/*
 * Maps the JSON strings bad, normal and good to Rate constants.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

enum class Rate {
    @SerializedName("bad")
    BAD,
    @SerializedName("normal")
    NORMAL,
    @SerializedName("good")
    GOOD
}
