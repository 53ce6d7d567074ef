/*
 * Response envelope holding a success flag and keyed error message lists, empty unless given.
 */
package ru.altavan.app.data.api.model.base

data class BaseResponse(
    val succeeded: Boolean,
    val errors: List<Error> = listOf()
) {
    data class Error(
        val key: String,
        val value: List<String>
    )
}
