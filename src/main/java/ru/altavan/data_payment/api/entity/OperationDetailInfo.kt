/*
 * Pair of nullable title and subtitle strings that Gson maps for an operation.
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class OperationDetailInfo(
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
)
