/*
 * Enum with a single constant that Gson maps to and from FreeActivation.
 */
package ru.altavan.app.data.api.model.plus

import com.google.gson.annotations.SerializedName

enum class Type(val freeActivation: String) {
    @SerializedName("FreeActivation")
    FREE_ACTIVATION("FreeActivation")
}
