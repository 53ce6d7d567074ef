/*
 * Declares four LiveData values of error, failure, result and bank-list types, and the five
 * actions the payment screen can invoke, which SbpPayViewModel implements.
 */
package pay.ui

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.payment.model4.PaymentResult
import payment.ui.BankListInfo
import payment.ui.PaymentFailure

interface SbpPayView {
    val screenState: LiveData<PayError>
    val configState: LiveData<PaymentFailure>
    val messageState: LiveData<PaymentResult>
    val bankActionState: LiveData<BankListInfo>
    fun startPayment()
    fun onCloseClick()
    fun onScreenShown()
    fun onBackPressed()
    fun onRedirect(redirectUrl: String)
}
