package app.promo.mapping

import ru.altavan.data_profile.api.entity.response.ReferralInfoResponse
import ru.altavan.feature_promocodes.impl.promo_and_referral.domain.ReferralInfoDomain

/** Maps the gateway's referral answer to what the promo and referral screen shows. */
class PromoDomainMapper {

    /** A missing bonus or trip count becomes 0; the bonus is taken in whole units. */
    fun toReferralInfoDomain(response: ReferralInfoResponse) = ReferralInfoDomain(
        referralCode = response.referralCode,
        inviterBonus = response.inviterBonus?.value?.toInt() ?: 0,
        discountPercentForReferral = response.discountPercentForReferral,
        isActive = response.isActive,
        numberOfTrips = response.numberOfTrips ?: 0,
    )
}
