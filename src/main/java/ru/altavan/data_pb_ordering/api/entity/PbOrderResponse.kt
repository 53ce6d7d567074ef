/*
 * Gson model of an order reply that keeps only the nested activity's "id"; either level may be
 * null.
 */
package ru.altavan.data_pb_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class PbOrderResponse(
    @SerializedName("activity")
    val pbActivity: PbActivity?
) {
    data class PbActivity(
        @SerializedName("id")
        val id: String?
    )
}
