package ru.altavan.app.data.api.model.plus

import com.google.gson.annotations.SerializedName

/**
 * A Plus subscription's state; status is the value the backend sends in a subscription's status
 * field.
 */
enum class Status(val status: String) {
    @SerializedName("Active")
    ACTIVE("Active"),

    @SerializedName("Inactive")
    INACTIVE("Inactive"),

    @SerializedName("Cancelled")
    CANCELLED("Cancelled"),

    @SerializedName("Expired")
    EXPIRED("Expired")
}
