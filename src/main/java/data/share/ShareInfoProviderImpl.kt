/*
 * Answers both members from the browserFlow of the store's shared data. Nothing is cached, so each
 * call reflects the store's current state.
 */
package data.share

import app.payment.model.PaymentScreen
import sharedstate.ShareDataStore

class ShareInfoProviderImpl(
    private val shareDataRepository: ShareDataStore
) : ShareInfoProvider {

    /**
     * Re-read on every access rather than captured at construction.
     */
    override val url: String
        get() = shareDataRepository.sharedData.browserFlow.url

    override fun getShareInfo(): PaymentScreen {
        return shareDataRepository.sharedData.browserFlow.screen
    }

}
