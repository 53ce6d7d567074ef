/*
 * Profile update payload with every field nullable; the avatar is sent as Base64 text.
 */
package ru.altavan.app.data.api.model

import java.util.Date

data class ProfileRequestBody(
    val email: String?,
    val name: String?,
    val birthDateUtc: Date?,
    val avatarBase64: String?
)
