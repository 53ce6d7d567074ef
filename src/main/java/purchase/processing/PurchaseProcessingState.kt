/*
 * Immutable snapshot of one purchase processing attempt. A default instance is an in-process
 * purchase with empty identifiers and no scenario, period or error. Changed states can be produced
 * with copy.
 */
package purchase.processing

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import subscription.api.ProcessingType

data class PurchaseProcessingState(
    val subscriptionId: String = "",
    val processingType: ProcessingType = ProcessingType.PURCHASE,
    val subscriptionType: String = "",
    val purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario? = null,
    val durationPeriod: DurationPeriod? = null,
    val stateType: ProcessingStatus = ProcessingStatus.IN_PROCESS,
    val errorMessage: String? = null
)
