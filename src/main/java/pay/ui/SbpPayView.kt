package pay.ui

import androidx.lifecycle.z_2
import app.payment.core.PayError
import app.payment.model4.PaymentResult
import payment.ui.BankListInfo
import payment.ui.PaymentFailure

/**
 * Screen contract: four state holders plus the user actions the view forwards.
 */
interface SbpPayView {
    val screenState: z_2<PayError>
    val configState: z_2<PaymentFailure>
    val messageState: z_2<PaymentResult>
    val bankActionState: z_2<BankListInfo>
    fun startPayment()
    fun onCloseClick()
    fun onScreenShown()
    fun onBackPressed()
    fun onRedirect(redirectUrl: String)
}
