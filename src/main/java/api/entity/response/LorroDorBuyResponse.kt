/*
 * Models a Gson-mapped reply with no payload, holding only a nullable success flag and a list of
 * key-to-messages errors.
 */
package api.entity.response

import com.google.gson.annotations.SerializedName

data class LorroDorBuyResponse(
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {

    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
