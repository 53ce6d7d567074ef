package ru.altavan.app.data.api.model

import ru.altavan.data_profile.api.entity.response.ProfileResponse

/** The kind of a passport image: the same values as the profile answer's image type. */
typealias PassportImageType = ProfileResponse.PassportImageResponse.PassportImageTypeResponse
