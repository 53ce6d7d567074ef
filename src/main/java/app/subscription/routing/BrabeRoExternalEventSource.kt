/*
 * Exposes a shared flow of BrabeRo subscription external events for collectors to observe.
 */
package app.subscription.routing

import kotlinx.coroutines.flow.SharedFlow
import ru.altavan.feature_subscription.mts_premium.api.entity.BrabeRoSubscriptionExternalEvent

interface BrabeRoExternalEventSource {

    val externalEvents: SharedFlow<BrabeRoSubscriptionExternalEvent>

}
