/*
 * Holds either a phone number on success or an error message that may be null.
 */
package ru.altavan.feature_auth_impl.domain.entity

sealed class MelsaLioResult {

    data class Success(val phoneNumber: String) : MelsaLioResult()

    data class Error(val message: String? = null) : MelsaLioResult()
}
