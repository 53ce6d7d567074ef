/*
 * Contract between a payment screen and the code that drives it. The observe methods expose
 * LiveData streams for errors, loading, 3-D Secure challenges, auth steps, the payment result,
 * button and form state, and whether an SMS is needed. The remaining methods are one-off commands
 * to the screen.
 */
package app.presenter

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.flow2.AuthStep
import confirm.PaymentInput
import app.payment.model4.PaymentResult
import threeds.challenge.ChallengeRequest

interface PaymentScreenView {

    fun observeError() : LiveData<PayError>
    fun observeLoading() : LiveData<Boolean>
    fun observeChallenge() : LiveData<ChallengeRequest>
    fun observeAuthStep() : LiveData<AuthStep>
    fun observeResult() : LiveData<PaymentResult>
    fun observeButtonEnabled() : LiveData<Boolean>
    fun observeFormValid() : LiveData<Boolean>
    fun observeSmsRequired() : LiveData<Boolean>

    fun setLoading(isLoading : Boolean)
    fun showInput(inputType : PaymentInput)
    fun hideKeyboard()
    /**
     * Message methods take maps from string keys to nullable strings rather than plain text.
     */
    fun showWarnings(message : Map<String, String?>)
    fun showErrorDialog(errorMessage : Map<String, String?>)
    fun showFieldErrors(message: Map<String, String?>)
    fun showInfo(message: Map<String, String?>)
    fun showAlerts(message: Map<String, String?>)
    fun retry()
    fun submitParams(params: String)
    fun onBack()
    fun onResume()
}
