package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/** Body of the OFO lock's Hash call: the lock is named by the vehicle's identifier. */
data class HashOfoBodyRequest(
    @SerializedName("identifier")
    val identifier: String
)
