package payment.result2

import sharedstate.ShareDataStore

class ResultFeatureFlagImpl(
    private val shareDataRepository: ShareDataStore
) : ResultFeatureFlag {

    override val isEnabled: Boolean
        get() {
            // The returned value is false whatever the options hold.
            return false
        }
}
