package ru.altavan.core_network.api.entity

import s8.c_2

/**
 * All fields and list elements are nullable, so callers must handle absent values.
 */
data class ErrorResponse(
    @c_2("errors")
    val errors: List<Error?>?,
    @c_2("result")
    val customServerExceptionCode: ServerExceptionCodes?,
    @c_2("succeeded")
    val succeeded: Boolean?
) {
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String?>?
    )
}
