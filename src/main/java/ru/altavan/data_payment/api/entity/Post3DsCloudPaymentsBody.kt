/*
 * Gson-mapped request body holding two nullable strings, serialized as "md" and "paRes".
 */
package ru.altavan.data_payment.api.entity

import com.google.gson.annotations.SerializedName

data class Post3DsCloudPaymentsBody(

    @SerializedName("md")
    val md: String?,

    @SerializedName("paRes")
    val paRes: String?
)
