/*
 * Enumerates lock kinds with the JSON names Gson uses for them.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

enum class LockType {
    /**
     * NA is read and written as "None", and TwoInOne below as "Twoinone".
     */
    @SerializedName(value = "None")
    NA,

    @SerializedName(value = "Code")
    Code,

    @SerializedName(value = "Electro")
    Electro,

    @SerializedName(value = "Carbine")
    Carbine,

    @SerializedName(value = "Electronic")
    Electronic,

    @SerializedName(value = "Twoinone")
    TwoInOne
}
