package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Every field may be null; as a plain class it has no generated equals or copy.
 */
class ActivitiesResponse(
    @c_2("activities")
    val activities: List<ActivityResponse>?,

    @c_2("isSocket")
    val isSocket: Boolean?,

    @c_2("maxActivityCount")
    val maxActivityCount: Int?
)
