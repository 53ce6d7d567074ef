/*
 * Gives a MelsaLio attempt one of two outcomes: success with the phone number, or an error.
 */
package ru.altavan.feature_auth.impl.domain.entity

sealed class MelsaLioResult {

    data class Success(
        val phoneNumber: String
    ) : MelsaLioResult()

    /**
     * statusCode has no default, so callers must pass it, even if only null.
     */
    data class Error(
        val message: String? = null,
        val statusCode: Int?,
        val customServerExceptionCode: String? = null
    ) : MelsaLioResult()
}
