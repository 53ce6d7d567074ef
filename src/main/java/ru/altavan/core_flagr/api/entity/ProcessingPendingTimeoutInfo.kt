/*
 * Supplies the pending_timeout feature key and a default ProcessingPendingTimeout built from
 * DEFAULT_PENDING_TIMEOUT_SECONDS.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ProcessingPendingTimeoutInfo : FlagrConfigInfo<ProcessingPendingTimeout>() {
    private companion object {
        /** Process pending DEFAULT_PENDING_TIMEOUT_SECONDS sec by default */
        const val DEFAULT_PENDING_TIMEOUT_SECONDS = 180
    }

    override fun getFeatureName(): String
        = "pending_timeout"

    /**
     * The default timeout is 180, taken from the companion constant, whose comment gives it in
     * seconds.
     */
    override suspend fun getDefaultValue(): ProcessingPendingTimeout? {
        return ProcessingPendingTimeout(DEFAULT_PENDING_TIMEOUT_SECONDS)
    }
}
