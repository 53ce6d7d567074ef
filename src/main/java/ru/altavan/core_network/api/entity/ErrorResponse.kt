/*
 * Gson model of a server error body: key-to-messages errors, a result mapped to
 * ServerExceptionCodes, and a success flag, all nullable.
 */
package ru.altavan.core_network.api.entity

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("errors")
    val errors: List<Error?>?,
    @SerializedName("result")
    val customServerExceptionCode: ServerExceptionCodes?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String?>?
    )
}
