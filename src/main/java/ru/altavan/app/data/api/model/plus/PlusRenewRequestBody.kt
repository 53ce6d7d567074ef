/*
 * Renews a user's Plus subscription, whose id is sent under the key id.
 */
package ru.altavan.app.data.api.model.plus

import com.google.gson.annotations.SerializedName

data class PlusRenewRequestBody(
    @SerializedName("id") val idUserSubscription: String
)
