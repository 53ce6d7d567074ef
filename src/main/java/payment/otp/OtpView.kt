package payment.otp

import androidx.lifecycle.z_2
import app.payment.core.PayError
import app.payment.model4.PaymentResult
import app.verification.OtpSendResult

/**
 * The contract the code-entry screen observes. Each value reports one aspect of the screen state,
 * and the methods carry user and lifecycle events.
 */
internal interface OtpView {
    val timerText: z_2<String>
    val retryVisible: z_2<Boolean>
    val screenModel: z_2<PaymentResult>
    val loadingState: z_2<Boolean>
    val timerSeconds: z_2<Int>
    val resultMessage: z_2<PayError>
    val errorState: z_2<PayError>
    val resultState: z_2<OtpSendResult>
    val codeHint: z_2<String>

    fun onStart()
    fun submitCode(code: String)
    fun onSmsReceived(code: String)
    fun resendCode()
    fun onCancelClick()
    fun onBackClick()
    fun onPause()
}
