/*
 * Confirmation method holding an authUrl string, which Gson writes under the key authUrl.
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class AuthUrlMethod(
    @SerializedName("authUrl")
    private val authUrl: String
) : ConfirmMethod()
