/*
 * Picks at most one subscription to advertise in the promo bubble and builds its display data. It
 * reads the promo and MTS URL configs from the flag repository, loads the promotion subscriptions,
 * and then chooses either the configured main promo or the subscription the user already owns,
 * depending on the config's mainPromo and showPaid values. The chosen subscription is enriched
 * with its freeze state, the MTS tokens and the cashback balance before being mapped to
 * PromotionData. Whenever no option applies, null is returned.
 */
package ru.altavan.feature_promotion_impl

import promotion.PromotionData
import promotion.PromotionInteractor
import cashback.MtsCashbackRepository
import melsalio.MelsaLioRepository
import resource.Resource
import subscription.SubscriptionRepository
import freeze.FreezeInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.core_flagr.api.entity.PromoConfig
import ru.altavan.core_logger_api.GreylogEventSender
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionType

/**
 * Tag attached to every log event this class sends.
 */
private const val SUBSCRIPTION = "subscription"

class PromotionInteractorImpl(
    private val subscriptionRepository: SubscriptionRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val greylogEventSender: GreylogEventSender,
    private val freezeInteractor: FreezeInteractor,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val melsaLioRepository: MelsaLioRepository,
) : PromotionInteractor {

    /**
     * Without a promo config, the missing config is logged and null is returned. The MTS URL
     * config may still be null, in which case the URLs become empty strings later.
     */
    override suspend fun getSubscriptionForPromoBuble(isCyroVoPromoBanner: Boolean): PromotionData? {
        val promoConfig = flagrConfigRepository.getPromoConfig()?.feature
        val mtsUrlsConfig = flagrConfigRepository.getMtsUrlsConfig()?.feature
        return if (promoConfig != null) {
            getPromoSubscription(promoConfig, mtsUrlsConfig, isCyroVoPromoBanner)
        } else {
            greylogEventSender.sendEventLog(
                message = "flagr_turned_off",
                throwable = "",
                tag = SUBSCRIPTION
            )

            return null
        }
    }

    private suspend fun getPromoSubscription(
        promoConfig: PromoConfig,
        mtsUrlsConfig: MtsUrlsConfig?,
        isCyroVoPromoBanner: Boolean
    ): PromotionData? {
        // A failed load yields an empty list here, which leads every later branch to null.
        val result = getPromotionSubscriptions()
        // A subscription counts as owned when it has a userSubscriptionId.
        val isAnyEnabled =
            result.any {
                it.userSubscriptionId != null
            }

        // The rent rate banner is not shown to users who already have a subscription
        if (isCyroVoPromoBanner && isAnyEnabled) return null

        // An empty or null mainPromo skips the main promo and only the owned, paid subscription
        // can be shown.
        return if (promoConfig.mainPromo.isNullOrEmpty()) {
            processShowPaid(promoConfig, result, mtsUrlsConfig)
        } else {
            processMainPromo(promoConfig, result, isAnyEnabled, mtsUrlsConfig)
        }
    }

    private suspend fun processMainPromo(
        promoConfig: PromoConfig,
        result: List<PromoSubscriptionsResponse.PromoSubscription>,
        isAnyEnabled: Boolean,
        mtsUrlsConfig: MtsUrlsConfig?
    ): PromotionData? {
        // The main promo is matched against each subscription's type value. If none matches, the
        // paid path is used instead of returning null.
        val subscription = result.find { it.subscriptionType?.type == promoConfig.mainPromo }
            ?: return processShowPaid(promoConfig, result, mtsUrlsConfig)
        // Ownership takes priority only when showPaid is true. For example, if showPaid is true
        // and the user owns CITY while mainPromo matches another type, the CITY subscription is
        // shown with its freeze state.
        return if (promoConfig.showPaid == true && isAnyEnabled) {
            processShowPaid(promoConfig, result, mtsUrlsConfig)
        } else {
            val showPromoText = promoConfig.showPromoText ?: false
            val response = getMtsTokensResponse(subscription.subscriptionType)
            // The main promo starts the shimmer, shows text only if the config asks, and is never
            // marked frozen.
            getPromoData(subscription, true, showPromoText, mtsUrlsConfig = mtsUrlsConfig, mtsTokensResponse = response)
        }
    }

    private suspend fun processShowPaid(
        promoConfig: PromoConfig,
        subscription: List<PromoSubscriptionsResponse.PromoSubscription>,
        mtsUrlsConfig: MtsUrlsConfig?
    ): PromotionData? {
        // The first owned subscription in list order is used. If the user owns none, nothing is
        // shown.
        val userSubscription = subscription.find { it.userSubscriptionId != null }
            ?: return null

        // A null showPaid is treated the same as false.
        if (promoConfig.showPaid != true) {
            return null
        } else {
            val isFrozen = isSubscriptionFrozen(userSubscription.subscriptionType)
            val response = getMtsTokensResponse(userSubscription.subscriptionType)
            return getPromoData(userSubscription, isFrozen = isFrozen, mtsUrlsConfig = mtsUrlsConfig, mtsTokensResponse = response)
        }
    }

    /**
     * Only CITY and PLUS have a freeze check. Other types and a null type are reported as not
     * frozen.
     */
    private suspend fun isSubscriptionFrozen(subscriptionType: SubscriptionType?): Boolean {
        return when (subscriptionType) {
            SubscriptionType.CITY -> freezeInteractor.isCityFrozen()
            SubscriptionType.PLUS -> freezeInteractor.isPlusFrozen()
            else -> false
        }
    }

    // MTS tokens are only requested for MTS Prime subscriptions
    private suspend fun getMtsTokensResponse(subscriptionType: SubscriptionType?): MtsTokensResponse? {
        // Any result other than Resource.Success gives null, so both token fields end up as empty
        // strings.
        return if (subscriptionType == SubscriptionType.MTS_PRIME) {
            (melsaLioRepository.getMtsTokens() as? Resource.Success)?.data
        } else {
            null
        }
    }

    /**
     * Null texts, URLs and tokens all become empty strings, and a subscription without a type is
     * shown as the plus promo type.
     */
    private suspend fun getPromoData(
        subscription: PromoSubscriptionsResponse.PromoSubscription,
        isShimmerStarted: Boolean = false,
        isTextShown: Boolean = false,
        isFrozen: Boolean = false,
        mtsUrlsConfig: MtsUrlsConfig?,
        mtsTokensResponse: MtsTokensResponse?
    ) = PromotionData(
        promoText = subscription.promoText.orEmpty(),
        promoEndOrderText = subscription.promoEndOrderText.orEmpty(),
        promoType = subscription.subscriptionType?.toPromoType()
            ?: PromotionData.PromoType.plus,
        userSubscriptionId = subscription.userSubscriptionId,
        webViewLink = subscription.webViewLink,
        isShimmerStarted = isShimmerStarted,
        isTextShown = isTextShown,
        isFrozen = isFrozen,
        cashbackBalance = getCashbackBalance(subscription),
        premiumUrl = mtsUrlsConfig?.premiumUrl.orEmpty(),
        cashbackUrl = mtsUrlsConfig?.cashbackUrl.orEmpty(),
        mtsIdToken = mtsTokensResponse?.mtsIdToken.orEmpty(),
        mtsAccessToken = mtsTokensResponse?.mtsAccessToken.orEmpty()
    )

    /**
     * A balance is requested only for an owned MTS_PRIME subscription, and a cached value may be
     * used. A null balance becomes an empty string.
     */
    private suspend fun getCashbackBalance(subscription: PromoSubscriptionsResponse.PromoSubscription): String {
        return if (subscription.subscriptionType == SubscriptionType.MTS_PRIME
            && subscription.userSubscriptionId != null
        ) {
            mtsCashbackRepository.getCashbackBalance(cachingAllowed = true)?.toString().orEmpty()
        } else {
            ""
        }
    }

    /**
     * The when has no else branch, so adding a SubscriptionType constant requires adding its
     * mapping here.
     */
    private fun SubscriptionType.toPromoType(): PromotionData.PromoType {
        return when (this) {
            SubscriptionType.PLUS -> PromotionData.PromoType.plus
            SubscriptionType.CITY -> PromotionData.PromoType.city
            SubscriptionType.MTS -> PromotionData.PromoType.mts
            SubscriptionType.MTS_PRIME -> PromotionData.PromoType.mtsprime
        }
    }

    /**
     * An error result is turned into an empty list rather than being propagated, so callers never
     * see the failure.
     */
    private suspend fun getPromotionSubscriptions(): List<PromoSubscriptionsResponse.PromoSubscription> {
        return when (val result = subscriptionRepository.getSubscriptions()) {
            is Resource.Error -> emptyList()
            is Resource.Success -> {
                result.data
            }
        }
    }
}
