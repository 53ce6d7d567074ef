/*
 * Gson request body with an optional redirect URL and token-creation flag; by Gson default, null
 * fields are omitted.
 */
package payment.sbp

import com.google.gson.annotations.SerializedName

internal class SbpTokenRequest(
    @SerializedName("redirectUrl") private val redirectUrl: String? = null,
    @SerializedName("isSbpTokenCreate") private val isSbpTokenCreate: Boolean? = null
)
