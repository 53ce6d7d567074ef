package api.entity.response

import s8.c_2

/**
 * Like the APS response but without payment data; all fields nullable.
 */
data class LorroDorBuyResponse(
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?
) {

    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?
    )
}
