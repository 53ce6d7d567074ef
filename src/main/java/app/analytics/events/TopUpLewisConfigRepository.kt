/*
 * Loads the top-up config for a payment tool under the shared session id, which is read when the
 * call is made; the map step passes each response through unchanged.
 */
package app.analytics.events

import card.config.CardConfigResponse
import io.reactivex.Single
import payment7.PaymentApi
import sharedstate.ShareDataStore

class TopUpLewisConfigRepository(
    private val paySdkCoreRepository: PaymentApi,
    private val shareDataRepository: ShareDataStore
) : TopUpLewisConfigSource {

    override fun loadConfig(paymentToolId: String): Single<CardConfigResponse> {
        return paySdkCoreRepository.getTopUpLewisConfig(shareDataRepository.sessionId, paymentToolId)
            .map { it }
    }
}
