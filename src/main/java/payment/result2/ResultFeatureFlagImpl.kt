package payment.result2

import sharedstate.ShareDataStore

class ResultFeatureFlagImpl(
    private val shareDataRepository: ShareDataStore
) : ResultFeatureFlag {

    override val isEnabled: Boolean
        get() {
            // Refreshes service options on every read; the returned value is false whatever the
            // options hold.
            shareDataRepository.serviceOptions.refillOptions
            return false
        }
}
