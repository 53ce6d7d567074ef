package otp

import com.google.gson.annotations.SerializedName

/**
 * The pay service's OTP step: the phone the code went to and the seconds left until a resend
 * (read into app.payment.flow2.OtpStep).
 */
class OtpData(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("leftUntilResendAttempt")
    val leftUntilResendAttempt: Long
)
