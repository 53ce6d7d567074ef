package ru.altavan.data_pb_ordering.api.entity

import s8.c_2

/**
 * Callers must check both activity and its id for null.
 */
data class PbOrderResponse(
    @c_2("activity")
    val pbActivity: PbActivity?
) {
    data class PbActivity(
        @c_2("id")
        val id: String?
    )
}
