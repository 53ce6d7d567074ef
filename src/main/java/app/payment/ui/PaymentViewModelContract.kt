/*
 * Exposes the payment screen's result, error and loading streams, plus its start, close and
 * dismiss actions.
 */
package app.payment.ui

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.model4.PaymentResult

interface PaymentViewModelContract {
    val paymentResult: LiveData<PaymentResult>
    val error: LiveData<PayError>
    val loading: LiveData<Boolean>
    fun onStart()
    fun close()

    fun onDismiss()
}
