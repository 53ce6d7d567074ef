package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * A null reasons list is distinct from an empty one; callers handle both.
 */
data class UserProblem(
    @c_2("id")
    val id: String?,
    @c_2("description")
    val description: String?,
    @c_2("title")
    val title: String?,
    @c_2("reasons")
    val reasons: List<UserProblemReason>?
)
