/*
 * Contract for the payment-source list screen: three user callbacks plus observable error,
 * source-list and loading-flag streams.
 */
package app.services.viewmodel

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.source.PaymentSource

interface PaymentAccountsView {
    fun onClose()
    fun onStart()
    fun onAccountSelected(item: PaymentSource)
    val resultMessage: LiveData<PayError>
    val accounts: LiveData<List<PaymentSource>>
    val loading: LiveData<Boolean>
}
