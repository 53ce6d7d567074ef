/*
 * Binds the feature name "insurance_offer" to InsuranceOffer.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class InsuranceOfferInfo : FlagrConfigInfo<InsuranceOffer>() {

    /**
     * The default sets all three flags to null, the same as a JSON object that has none of the
     * keys.
     */
    override suspend fun getDefaultValue(): InsuranceOffer =
        InsuranceOffer(
            defaultState = null,
            useUserChoice = null,
            userSubscriberChoice = null
        )

    override fun getFeatureName(): String = "insurance_offer"
}
