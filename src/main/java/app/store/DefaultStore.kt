package app.store

import kotlinx.coroutines.flow.StateFlow

/**
 * The resend countdown of the code screen: start counts down from the given seconds to zero,
 * one step a second, and timeLeft shows the seconds that remain.
 */
interface DefaultStore {

    val timeLeft: StateFlow<Long>

    /** Suspends until the countdown reaches zero or a newer start replaces it. */
    suspend fun start(seconds: Long)
}
