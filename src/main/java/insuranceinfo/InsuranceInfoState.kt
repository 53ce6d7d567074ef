package insuranceinfo

import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

/**
 * The insurance info sheet (InsuranceInfoView): the two options and the texts of the chosen one.
 */
data class InsuranceInfoState(
    val isEnabled: Boolean,
    val insuranceName: String,
    val price: String,
    val details: String?,
    val insuranceType: SubscriptionInsuranceType,
    val activeText: String,
    val inactiveText: String,
    val description: String,
    val footer: String,
    val brand: InsuranceBrand,
)
