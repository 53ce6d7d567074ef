/*
 * Holds one rate's values, mostly as ready-made strings, together with tariff, subscription and
 * activation states. Being a data class, it compares by value and can be changed field by field
 * through copy().
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

import ru.altavan.feature_new_start_ride.api.entity.InsuranceBrand
import ru.altavan.feature_new_start_ride_impl.domain.entity.ActivationEntity

/**
 * Five parameters have no default and must be passed on every construction: name,
 * insuranceCoverageFree, insuranceOldPrice, insuranceDiscount and activationState. The last three
 * accept null. Other text fields default to either an empty string or null, so blank and absent
 * are distinct states depending on the field.
 */
data class RateView(
    val name: String,
    val rateId: String? = null,
    val rateType: String? = null,
    val insuranceCost: String? = "",
    val vehicleNumber: String = "",
    val activationCost: String = "",
    val insuranceCoverage: String? = "",
    val insuranceCoverageFree: String,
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
    val tariffType: TariffType = TariffType.Perminute,
    val subscriptionType: SubscriptionType = SubscriptionType.None,
    val subscriptionInsuranceType: SubscriptionInsuranceType = SubscriptionInsuranceType.None,
    val activationState: ActivationEntity.ActivationState?,
    val mtsCashbackText: String = "",
    val mtsCashbackSaveUpValue: String = "",
    val isDailyActive: Boolean = false,
)
