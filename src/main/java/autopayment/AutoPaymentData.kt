/*
 * Holds the Gson-mapped result of an auto-payment request: an id, a URL and an OTP confirmation,
 * each nullable and defaulting to null when the JSON omits it.
 */
package autopayment

import com.google.gson.annotations.SerializedName
import otp.OtpData as ConfirmOtp

class AutoPaymentData(
    @SerializedName("autoPaymentId")
    private val autoPaymentId: String? = null,
    @SerializedName("autoPaymentUrl")
    private val autoPaymentURL: String? = null,
    @SerializedName("confirmOtp")
    private val confirmOtp: ConfirmOtp? = null
) {
    fun getAutoPaymentId(): String? = autoPaymentId

    fun getAutoPaymentURL(): String? = autoPaymentURL

    fun getConfirmOtp(): ConfirmOtp? = confirmOtp
}
