package app.payment.ui

import androidx.lifecycle.z_2
import app.payment.core.PayError
import app.payment.model4.PaymentResult

/**
 * Implemented by PaymentViewModel, which backs each of these streams with a SingleLiveEvent.
 */
interface PaymentViewModelContract {
    val paymentResult: z_2<PaymentResult>
    val error: z_2<PayError>
    val loading: z_2<Boolean>
    fun onStart()
    fun close()

    fun onDismiss()
}
