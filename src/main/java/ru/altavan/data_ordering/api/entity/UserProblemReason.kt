package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * All three fields are nullable without defaults, so every argument must be supplied.
 */
data class UserProblemReason(
    @c_2("id")
    val id: String?,
    @c_2("title")
    val title: String?,
    @c_2("description")
    val description: String?
)
