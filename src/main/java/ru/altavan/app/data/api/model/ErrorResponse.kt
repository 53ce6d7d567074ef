package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

/**
 * An error answer of the gateway: the field errors, or the token endpoint's error and its
 * description.
 */
class ErrorResponse(
    val errors: List<ErrorItem>?,
    val error: String?,
    @SerializedName("error_description") val errorDescription: String?
)
