/*
 * Request body that Gson serializes as JSON with one "bin" field.
 */
package app.payment.details

import com.google.gson.annotations.SerializedName

class BinRequest(
    @SerializedName("bin")
    private val bin: String
)
