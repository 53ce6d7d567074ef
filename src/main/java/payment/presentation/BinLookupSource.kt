/*
 * Declares a lookup of payment method info by card BIN.
 */
package payment.presentation

import app.payment.info.PaymentMethodInfo
import io.reactivex.Single

interface BinLookupSource {

    fun getBinInfo(bin: String): Single<PaymentMethodInfo>
}
