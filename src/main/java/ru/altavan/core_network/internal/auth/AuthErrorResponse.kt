/*
 * Error body for authentication failures; both fields default to empty strings.
 */
package ru.altavan.core_network.internal.auth

data class AuthErrorResponse(
    val error: String = "",
    val error_description: String = ""
)
