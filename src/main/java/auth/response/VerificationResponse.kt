/*
 * Gson fills both string fields from their JSON keys, and callers can read them but not set them.
 */
package auth.response

import com.google.gson.annotations.SerializedName

class VerificationResponse {
    @SerializedName("isSuccess")
    lateinit var isSuccess: String
        private set

    @SerializedName("leftUntilResendAttempt")
    lateinit var leftUntilResendAttempt: String
        private set
}
