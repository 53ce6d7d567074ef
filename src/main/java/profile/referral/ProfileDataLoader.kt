/*
 * Loads profile-screen data from three repositories. Each suspend method calls one repository,
 * passes a Result2.Error through unchanged and reshapes only the success payload. The methods
 * share no state and need no call order. Only getReferralInfo also asks the location provider
 * first.
 */
package profile.referral

import lorsadex.LorsadexRepository
import app.promo.mapping.PromoDomainMapper
import app.result2.Result2
import location.GeoLocationProvider
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.feature_promocodes.impl.promo_and_referral.domain.ReferralInfoDomain

class ProfileDataLoader(
    private val profileRepository: ProfileRepository,
    private val geoLocationInteractor: GeoLocationProvider,
    private val promoAndReferralMapper: PromoDomainMapper,
    private val lorsadexRepository: LorsadexRepository,
) {

    suspend fun getLorsadex(): Result2<CustomerLorsadexResponse?> {
        return when (val result = lorsadexRepository.getMyCustomerLorsadex()) {
            is Result2.Success -> Result2.Success(result.data)
            is Result2.Error -> result
        }
    }

    suspend fun getActiveGoals(): Result2<List<ActiveGoalsResponse.Goal>> {
        return when (val result = profileRepository.getActiveGoals()) {
            is Result2.Success -> Result2.Success(result.data.entries.orEmpty())
            is Result2.Error -> result
        }
    }

    suspend fun getReferralInfo(): Result2<ReferralInfoDomain> {
        // With no location or no place code, an empty string is sent.
        val placeCode = geoLocationInteractor.getGeoLocation()?.placeCode.orEmpty()
        return when (val result = profileRepository.getReferralInfo(placeCode)) {
            is Result2.Error -> result
            is Result2.Success -> Result2.Success(
                promoAndReferralMapper.toReferralInfoDomain(result.data)
            )
        }
    }
}
