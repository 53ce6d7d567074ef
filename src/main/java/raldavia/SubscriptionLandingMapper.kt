/*
 * Turns subscription responses into a RaldaViaInfoView and replaces each missing value with an
 * empty string, an empty list, zero or LOCKED. Both methods first fetch a base from
 * endpointResolver.getRefreshToken() and prefix it to every super boost image path.
 */
package raldavia

import app.auth2.AuthRepository
import app.datetime.DateFormatter as DateFormatter2
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.boost.impl.promotion.presentation.landing.entity.RaldaViaInfoView

class SubscriptionLandingMapper(
	private val endpointResolver: AuthRepository,
) {
	suspend fun mapSubscriptionLanding(subscriptionInfo: SubscriptionsPromoBannersResponse.SubscriptionInfo?): RaldaViaInfoView {
		// Image paths in the response are relative to this base URL
		val baseUrl = endpointResolver.getRefreshToken()

		// A null subscriptionInfo yields an empty title and empty boost and super boost lists.
		return RaldaViaInfoView(
			title = subscriptionInfo?.title ?: "",
			boostsInformation = subscriptionInfo?.subscriptionBoostInformation?.map {
				RaldaViaInfoView.BoostsInformation(it)
			} ?: emptyList(),
			superBoostInformation = RaldaViaInfoView.SuperBoostInformation(
				superBoostItem = subscriptionInfo?.superBoostMarketingInformation?.map {
					// An entry with image "a.png" becomes baseUrl followed by "a.png"; a null
					// image leaves just baseUrl, and a null text becomes empty.
					RaldaViaInfoView.SuperBoostItem(
						it.text ?: "",
						"$baseUrl${it.image ?: ""}"
					)
				} ?: emptyList()
			)
		)
	}

	suspend fun mapSuperRaldaVia(subscriptionInfo: UserSubscriptionsResponse.Subscription?, superBoostsInfo: SuperBoostsInfoResponse?): RaldaViaInfoView {
		// Image paths in the response are relative to this base URL
		val baseUrl = endpointResolver.getRefreshToken()

		// The title is always empty here; a null superBoostsInfo gives LOCKED status, an empty
		// date and zero remaining and total trips.
		return RaldaViaInfoView(
			title = "",
			boostsInformation = subscriptionInfo?.subscriptionBoostInformation?.map {
				RaldaViaInfoView.BoostsInformation(it)
			} ?: emptyList(),
			superBoostInformation = RaldaViaInfoView.SuperBoostInformation(
				superBoostItem = superBoostsInfo?.marketingInformation?.map {
					RaldaViaInfoView.SuperBoostItem(
						it.text ?: "",
						"$baseUrl${it.image ?: ""}"
					)
				} ?: emptyList(),
				superBoostStatus = superBoostsInfo?.status ?: SuperBoostsInfoResponse.SuperBoostStatus.LOCKED,
				actionDate = superBoostsInfo?.actionDate?.let { DateFormatter2.format(it) }.orEmpty(),
				remainingTrips = superBoostsInfo?.remainingTrips ?: 0,
				totalTrips = superBoostsInfo?.totalTrips ?: 0,
			)
		)
	}
}
