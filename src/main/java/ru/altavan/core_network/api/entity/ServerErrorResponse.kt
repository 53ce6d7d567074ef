/*
 * Error body model holding a nullable result code and key-to-messages error entries, converted by
 * toServerException.
 */
package ru.altavan.core_network.api.entity

import servererror.ServerErrorResult

data class ServerErrorResponse(
    val result: ServerErrorResult?,
    val errors: List<Error>?,
    val succeeded: Boolean?,
) {

    data class Error(
        val key: String,
        val value: List<String>,
    )
}
