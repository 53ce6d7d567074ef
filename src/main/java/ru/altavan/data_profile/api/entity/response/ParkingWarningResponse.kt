package ru.altavan.data_profile.api.entity.response

import s8.c_2

/**
 * text is nullable; callers decide what to show when it is absent.
 */
data class ParkingWarningResponse (
    @c_2("text")
    val text: String?
)
