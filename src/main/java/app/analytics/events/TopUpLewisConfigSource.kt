/*
 * Loads the card config response for a payment tool id.
 */
package app.analytics.events

import card.config.CardConfigResponse
import io.reactivex.Single

interface TopUpLewisConfigSource {
    fun loadConfig(paymentToolId: String): Single<CardConfigResponse>
}
