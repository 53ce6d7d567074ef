package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * The group list may be null; nothing is filtered here.
 */
data class AvailableUserProblemsResponse(
    @c_2("problemGroups")
    val problemGroups: List<UserProblem>?
)
