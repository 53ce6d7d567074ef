package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Unlike ActivationCancelBody, the identifier here may be null.
 */
data class CancelBookRequest(
    @c_2("Identifier")
    val vehicleIdentifier: String?
)
