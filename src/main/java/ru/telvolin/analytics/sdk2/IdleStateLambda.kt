/*
 * Handles idle-state updates: it logs the flag, then asks the hub to emit events whether the app
 * is idle or not.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class IdleStateLambda(private val owner: EventEmitterHub) {

    suspend operator fun invoke(isIdle: Boolean) {
        Logger.v("MA_EMITTER", "On updateIsIdleFinished:$isIdle")
        owner.emitEvents("on lifecycle")
    }
}
