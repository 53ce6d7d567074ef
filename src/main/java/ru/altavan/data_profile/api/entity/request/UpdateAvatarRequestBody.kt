package ru.altavan.data_profile.api.entity.request

import s8.c_2

/**
 * Property avatar is tagged "avatarBase64", matching the tag in ProfileAvatarRequestBody.
 */
data class UpdateAvatarRequestBody(
    @c_2("avatarBase64") val avatar: String?
)
