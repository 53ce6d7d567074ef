/*
 * Serializable browser step data, defaulting to an empty url and the PAYMENT screen.
 */
package app.payment.flow

import app.payment.model.PaymentScreen
import java.io.Serializable

data class BrowserFlowData(
    val url: String = "",
    val screen: PaymentScreen = PaymentScreen.PAYMENT
) : Serializable
