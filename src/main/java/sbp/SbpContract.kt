/*
 * Declares the observable state and the user actions of the payment screen's presenter. LiveData
 * streams carry content state, bank list, button enablement, arguments, errors and loading.
 * Methods handle input, bank selection, submit, redirect, retry, cancel and incoming results.
 */
package sbp

import android.os.Bundle
import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.model.DeeplinkResult
import feature.Feature
import payment.ui.BankListInfo
import payment.ui.ContentState

interface SbpContract {
    val state: LiveData<ContentState>
    val banks: LiveData<BankListInfo>
    val buttonEnabled: LiveData<Boolean>
    val arguments: LiveData<Bundle>
    val info: LiveData<PayError>
    val loading: LiveData<Boolean>
    fun onInputChanged(input: String)
    fun submit()
    fun close()
    fun bindSbpState(sbpStateFlow: DeeplinkResult)
    fun openRedirect(redirectUrl: String)
    fun onBankClick(item: SbpListItem)
    fun refresh()
    fun retryPayment()
    fun onCancel()
    fun handlePayResult(result: Feature.FeatureResult)
}
