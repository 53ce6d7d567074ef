/*
 * Streams payment results from PaymentApi for the session id that ShareDataStore holds when
 * getPaymentResults is called.
 */
package app.analytics.events

import payment7.PaymentApi
import sharedstate.ShareDataStore

class PaymentResultSourceImpl(
    private val shareDataRepository: ShareDataStore,
    private val paySdkCoreRepository: PaymentApi,
) : PaymentResultSource {
    override fun getPaymentResults() =
        paySdkCoreRepository.getPaymentResult(shareDataRepository.sessionId)
}
