/*
 * Confirmation method holding an otp string, which Gson writes under the key otp.
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class OtpMethod(
    @SerializedName("otp")
    private val otp: String
) : ConfirmMethod()
