package app.analytics.events

import sharedstate.ShareDataStore

/**
 * Reads the host's choice from the options the payment was started with (showsSuccessScreen).
 */
class ShareDataSuccessScreenVisibility(
    private val shareDataRepository: ShareDataStore
) : SuccessScreenVisibility {
    override fun isVisible(): Boolean = shareDataRepository.serviceOptions.showsSuccessScreen
}

typealias ShareDataSuccessResultScreenVisible = ShareDataSuccessScreenVisibility
