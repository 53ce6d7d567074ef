package app.subscription.routing

import Mh.D_2
import ru.altavan.feature_subscription.mts_premium.api.entity.BrabeRoSubscriptionExternalEvent

/**
 * External MTS Premium subscription events, exposed as a single stream.
 */
interface BrabeRoExternalEventSource {

    val externalEvents: D_2<BrabeRoSubscriptionExternalEvent>

}
