package app.services.viewmodel

import androidx.lifecycle.z_2
import app.payment.core.PayError
import app.payment.source.PaymentSource

/**
 * Account picker contract: selections and close come in; accounts, errors and loading go out.
 */
interface PaymentAccountsView {
    fun onClose()
    fun onStart()
    fun onAccountSelected(item: PaymentSource)
    val resultMessage: z_2<PayError>
    val accounts: z_2<List<PaymentSource>>
    val loading: z_2<Boolean>
}
