/*
 * Declares the contract between the code-entry screen and its view model: nine observable values
 * the screen watches (timer, retry, loading, errors, results, code hint) and seven calls it makes
 * for lifecycle, input and navigation.
 */
package payment.otp

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.model4.PaymentResult
import app.verification.OtpSendResult

internal interface OtpView {
    val timerText: LiveData<String>
    val retryVisible: LiveData<Boolean>
    val screenModel: LiveData<PaymentResult>
    val loadingState: LiveData<Boolean>
    val timerSeconds: LiveData<Int>
    val resultMessage: LiveData<PayError>
    val errorState: LiveData<PayError>
    val resultState: LiveData<OtpSendResult>
    val codeHint: LiveData<String>

    fun onStart()
    fun submitCode(code: String)
    fun onSmsReceived(code: String)
    fun resendCode()
    fun onCancelClick()
    fun onBackClick()
    fun onPause()
}
