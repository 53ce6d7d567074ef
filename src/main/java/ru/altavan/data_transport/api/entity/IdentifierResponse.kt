package ru.altavan.data_transport.api.entity

import s8.c_2

/**
 * identifier and errors are separate nullables, so either or both may be absent.
 */
data class IdentifierResponse(
    @c_2("identifier")
    val identifier: String?,
    @c_2("errors")
    val errors: List<String>?
)
