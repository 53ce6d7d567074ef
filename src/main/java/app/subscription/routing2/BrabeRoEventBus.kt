/*
 * Passes subscription events to collectors through a shared flow that outside code sees only as
 * read-only.
 */
package app.subscription.routing2

import app.subscription.routing.BrabeRoExternalEventSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import ru.altavan.feature_subscription.mts_premium.api.entity.BrabeRoSubscriptionExternalEvent

internal class BrabeRoEventBus : BrabeRoExternalEventSource {

    /**
     * One extra buffer slot with DROP_OLDEST lets tryEmit always succeed without suspending.
     * Events emitted while no one is collecting are not kept.
     */
    val mutableEvents = MutableSharedFlow<BrabeRoSubscriptionExternalEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val externalEvents: SharedFlow<BrabeRoSubscriptionExternalEvent> = mutableEvents
}
