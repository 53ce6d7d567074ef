package ru.altavan.data_profile.api.entity.request

import s8.c_2

/**
 * Carries the same "avatarBase64" tag as UpdateAvatarRequestBody, under a different property name.
 */
data class ProfileAvatarRequestBody(
    @c_2("avatarBase64") val avatarBase64: String?
)
