package ru.altavan.feature_new_start_ride.impl.presentation.entity

import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride.impl.domain.entity.ActivationEntity

/**
 * Six parameters have no default: name, insuranceCoverageFree, insuranceOldPrice,
 * insuranceDiscount, startRideBelverexView and activationState, so callers must pass them even
 * when null. insuranceCost, insuranceCoverage and remainTime are nullable but default to an empty
 * string, so readers should treat both as absent. An unset vehicle position reads as 0.0, 0.0.
 */
data class RateView(
    val name: String,
    val rateId : String? = null,
    val rateType : String? = null,
    val insuranceCost: String? = "",
    val vehicleNumber: String = "",
    val activationCost: String = "",
    val insuranceCoverage: String? = "",
    val insuranceCoverageFree: String,
    val insuranceCompensationFree: String = "",
    val insuranceCompensationPaid: String = "",
    val insuranceHalfCoverage: String = "",
    val insuranceOldPrice: String?,
    val insuranceDiscount: String?,
    val plusActivationCost: String = "",
    val periodCost: String = "",
    val holdCost: String = "",
    val insuranceUrl: String? = null,
    val charge: Int = 0,
    val remainTime: String? = "",
    val periodActivation: String? = null,
    val insuranceBrand: InsuranceBrand? = null,
    val insuranceList: List<String> = emptyList(),
    val tariffType: TariffType = TariffType.Perminute,
    val startRideBelverexView: StartRideBelverexView?,
    val subscriptionType: SubscriptionType = SubscriptionType.None,
    val subscriptionInsuranceType: SubscriptionInsuranceType = SubscriptionInsuranceType.None,
    val activationState: ActivationEntity.ActivationState?,
    val mtsCashbackText: String = "",
    val mtsCashbackSaveUpValue: String = "",
    val isDailyActive: Boolean = false,
    val sumOfAvailableMinutes: Int = 0,
    val afterTariffMinutesCost: String = "",
    val vehicleLatitude: Double = 0.0,
    val vehicleLongitude: Double = 0.0,
    val cityId: String = "",
    val vendorId: String = "",
    val cashbackValue: String = ""
)
