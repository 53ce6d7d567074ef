/*
 * Body carrying the email address the user submits for the profile.
 */
package ru.altavan.app.data.api.model

data class ProfileEmailRequestBody(
    val email: String
)
