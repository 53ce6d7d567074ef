/*
 * Names the lock kinds a vehicle may have, as read from JSON by Gson.
 */
package ru.altavan.feature_new_start_ride_impl.domain.entity

import com.google.gson.annotations.SerializedName

enum class LockType {
    /**
     * The JSON value "None" becomes NA, so the Kotlin name differs from the wire value.
     */
    @SerializedName("None")
    NA,

    @SerializedName("Code")
    Code,

    @SerializedName("Electro")
    Electro,

    @SerializedName("Carbine")
    Carbine,

    @SerializedName("Electronic")
    Electronic,
}
