/*
 * Carries either an identifier string or error messages from JSON.
 */
package ru.altavan.data_transport.api.entity

import com.google.gson.annotations.SerializedName

data class IdentifierResponse(
    @SerializedName("identifier")
    val identifier: String?,
    @SerializedName("errors")
    val errors: List<String>?
)
