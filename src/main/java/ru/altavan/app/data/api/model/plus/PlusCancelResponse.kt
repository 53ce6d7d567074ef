/*
 * Response holding a success flag and errors, each a key with messages; errors default to empty.
 */
package ru.altavan.app.data.api.model.plus

data class PlusCancelResponse(
        val succeeded: Boolean,
        val errors: List<Error> = emptyList()
){
    data class Error(
            val key: String,
            val value: List<String>
    )
}
