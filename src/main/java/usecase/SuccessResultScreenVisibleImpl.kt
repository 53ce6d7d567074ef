package usecase

import sharedstate.ShareDataStore

/**
 * Reads the host's choice from the options the SDK was started with; it is read on every call, so
 * options set for a new session apply at once.
 */
class SuccessResultScreenVisibleImpl(
    private val shareDataRepository: ShareDataStore
) : SuccessResultScreenVisible {
    override fun isVisible(): Boolean = shareDataRepository.serviceOptions.showsSuccessScreen
}
