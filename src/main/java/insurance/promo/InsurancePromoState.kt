/*
 * Immutable UI state for the insurance promo view: display strings, brand and subscription type,
 * an optional discount, the insurance list, and whether insurance is on and whether it came from
 * the container.
 */
package insurance.promo

import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

data class InsurancePromoState(
    val cost: String,
    val coverage: String,
    val halfCoverage: String,
    val kidLink: String,
    val insuranceBrand: InsuranceBrand,
    val subscriptionType: SubscriptionInsuranceType,
    val discount: String?,
    val insuranceList: List<String>,
    val isInsuranceEnabled: Boolean,
    val isFromInsuranceContainer: Boolean
)
