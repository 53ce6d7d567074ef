/*
 * Lock kinds that Gson maps by SerializedName; the JSON value "None" becomes the constant NA.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

enum class LockType{
    @SerializedName("None")
    NA,
    @SerializedName("Code")
    Code,
    @SerializedName("Electro")
    Electro,
    @SerializedName("Carbine")
    Carbine,
    @SerializedName("Electronic")
    Electronic
}
