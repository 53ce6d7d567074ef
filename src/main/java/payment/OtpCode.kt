/*
 * Wraps one string that Gson serializes under the JSON key otp.
 */
package payment

import com.google.gson.annotations.SerializedName

class OtpCode (
    @SerializedName("otp")
    private val otp: String
)
