/*
 * Builds the one promotion card for the user from remote flag configs and the user's list of promo
 * subscriptions, or returns null when nothing should be shown. loadPromotion reads the promo and
 * URL configs and passes them to buildPromo. buildPromo chooses between the configured main promo
 * and a fallback that shows a subscription the user already holds. Both paths end in
 * buildPromoData, which asks for the cashback balance, MTS tokens and trial eligibility only for
 * the tiers that need them. The class keeps no state of its own between calls.
 */
package ru.altavan.feature_promotion.impl

import app.auth3.MelsaLioService
import cashback.MtsCashbackRepository
import flow.collectToList
import promotion.data.PromotionData
import promotion.data.PromotionRepository
import app.result2.Result2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.core_flagr.api.entity.PromoConfig
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.PromoSubscriptionsResponse.PromoSubscription
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionRepository2
import app.pricing.SubscriptionsPromoRepository
import app.subscription4.SubscriptionTier

class PromotionInteractorImpl(
    private val subscriptionPromotionInteractor: SubscriptionsPromoRepository,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val subscriptionFreezeInteractor: SubscriptionFreezeRepository,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val melsaLioRepository: MelsaLioService,
) : PromotionRepository {
    /**
     * Both configs are fetched again on every call, and the flag controls an early null exit in
     * buildPromo.
     */
    override suspend fun loadPromotion(isCyroVoPromoBanner: Boolean): PromotionData? {
        val promoConfig: PromoConfig = flagrConfigRepository.getFlagrConfig(PromoConfig::class.java)
        val mtsUrlsConfig: MtsUrlsConfig = flagrConfigRepository.getFlagrConfig(MtsUrlsConfig::class.java)

        return buildPromo(promoConfig, mtsUrlsConfig, isCyroVoPromoBanner)
    }

    /**
     * The balance is an empty string when cashback is not enabled for this subscription, and also
     * when the repository returns a null balance.
     */
    private suspend fun getCashbackBalanceText(promoSubscription: PromoSubscription): String {
        return if (isCashbackEnabled(promoSubscription)) {
            mtsCashbackRepository.getCashbackBalance(forceUpdate = false)?.toString().orEmpty()
        } else {
            ""
        }
    }

    /**
     * Only MTS_PRIME requests tokens, and any result that is not Result2.Success gives null, so
     * the token fields end up empty.
     */
    private suspend fun getMtsTokensResponse(subscriptionType: SubscriptionTier?): MtsTokensResponse? {
        return if (subscriptionType == SubscriptionTier.MTS_PRIME) {
            (melsaLioRepository.getMtsTokens() as? Result2.Success<*>)?.data as MtsTokensResponse?
        } else {
            null
        }
    }

    /**
     * isPlusSubFrozen defaults to false, and the main-promo path relies on that default because it
     * never checks the freeze state.
     */
    private suspend fun buildPromoData(
        promoSubscription: PromoSubscription,
        isShimmer: Boolean,
        isPromoTextEnabled: Boolean,
        isPlusSubFrozen: Boolean = false,
        mtsUrlsConfig: MtsUrlsConfig,
        mtsTokensResponse: MtsTokensResponse?,
        isTrial: Boolean,
    ): PromotionData {
        // The cashback balance is the only lookup made here, and PromotionData turns every null
        // text, URL and token into an empty string.
        val cashbackBalanceText = getCashbackBalanceText(promoSubscription)

        return PromotionData(
            promoText = promoSubscription.promoText.orEmpty(),
            promoBannerText = promoSubscription.promoEndOrderText.orEmpty(),
            promoSubscriptionType = promoSubscription.subscriptionType,
            subscriptionId = promoSubscription.userSubscriptionId,
            webViewLink = promoSubscription.webViewLink,
            isShimmerStarted = isShimmer,
            isTextShown = isPromoTextEnabled,
            isFrozen = isPlusSubFrozen,
            cashbackBalance = cashbackBalanceText,
            brabeRoLink = mtsUrlsConfig.premiumUrl.orEmpty(),
            mtsCashbackLink = mtsUrlsConfig.cashbackUrl.orEmpty(),
            mtsIdToken = mtsTokensResponse?.mtsIdToken.orEmpty(),
            mtsAccessToken = mtsTokensResponse?.mtsAccessToken.orEmpty(),
            isTrial = isTrial
        )
    }

    /**
     * All three checks must pass, and a null featureEnabled counts as disabled. A subscription the
     * user does not hold (null userSubscriptionId) never shows cashback.
     */
    private suspend fun isCashbackEnabled(promoSubscription: PromoSubscription): Boolean {
        val config: MtsCashbackConfig = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
        return promoSubscription.subscriptionType == SubscriptionTier.MTS_PRIME &&
                promoSubscription.userSubscriptionId != null && config.featureEnabled == true
    }

    /**
     * Only the PLUS tier asks the freeze repository, and every other tier, including null, is
     * reported as not frozen.
     */
    private suspend fun isPlusSubscriptionFrozen(subscriptionType: SubscriptionTier?): Boolean {
        return when (subscriptionType) {
            SubscriptionTier.PLUS -> {
                subscriptionFreezeInteractor.isFreezeActive()
            }

            else -> false
        }
    }

    private suspend fun isTrialEligible(subscriptionType: SubscriptionTier?): Boolean {
        // A null tier returns false without loading the available subscriptions.
        subscriptionType ?: return false
        val subscriptions: List<AvailableSubscriptionsResponse.Subscription> =
            subscriptionInteractor.getAvailableSubscriptionsCached().collectToList().orEmpty()
        // The first subscription whose code equals the tier decides the result. For example, price
        // periods whose trial flags are [false, true] give true, while no matching code or null
        // pricePeriods gives false.
        return subscriptions.firstOrNull { it.code == subscriptionType }?.pricePeriods?.any {
            it.trialPriceInfo?.isTrialAvailable == true
        } ?: false
    }

    private suspend fun buildPromo(
        promoConfig: PromoConfig,
        mtsUrlsConfig: MtsUrlsConfig,
        isCyroVoPromoBanner: Boolean
    ): PromotionData? {
        // A null list is treated as empty. A non-null userSubscriptionId marks a subscription the
        // user already has.
        val promoSubscriptions = subscriptionPromotionInteractor.getPromoSubscriptions().orEmpty()
        val hasAnySubscription = promoSubscriptions.any { it.userSubscriptionId != null }

        // if this is rent rate promo banner and a user already has a subscription, don't show anything
        if (isCyroVoPromoBanner && hasAnySubscription) return null

        // A null or empty mainPromo skips straight to the fallback, which only shows a
        // subscription the user already holds.
        return if (promoConfig.mainPromo.isNullOrEmpty()) {
            buildPromoWithoutMainPromo(promoConfig, promoSubscriptions, mtsUrlsConfig)
        } else {
            buildPromoWithMainPromo(promoConfig, promoSubscriptions, hasAnySubscription, mtsUrlsConfig)
        }
    }

    private suspend fun buildPromoWithMainPromo(
        promoConfig: PromoConfig,
        promoSubscriptions: List<PromoSubscription>,
        hasAnySubscription: Boolean,
        mtsUrlsConfig: MtsUrlsConfig
    ): PromotionData? {
        // The config names the main promo by the tier's type string, and the first matching entry
        // wins.
        val mainPromoSubscription = promoSubscriptions.find { promoSubscription ->
            promoSubscription.subscriptionType?.type == promoConfig.mainPromo
        }

        // A configured main promo with no matching entry falls back the same way as an unset one.
        if (mainPromoSubscription == null) {
            return buildPromoWithoutMainPromo(promoConfig, promoSubscriptions, mtsUrlsConfig)
        }

        val isBoost: Boolean = mainPromoSubscription.subscriptionType == SubscriptionTier.BOOST
        val showPromoText = promoConfig.showPromoText == true
        val isShowPaid = promoConfig.showPaid == true

        // if promo is paid and user already has subscriptions, show the active subscription instead
        if (isShowPaid && hasAnySubscription) return buildPromoWithoutMainPromo(promoConfig, promoSubscriptions, mtsUrlsConfig)

        val mtsTokensResponse = getMtsTokensResponse(mainPromoSubscription.subscriptionType)

        val isTrial = isTrialEligible(mainPromoSubscription.subscriptionType)

        // for paid promo the promo text is off if the subscription is BOOST
        val promoText = if (isShowPaid) showPromoText && !isBoost else showPromoText

        // The main promo always starts the shimmer, unlike the fallback.
        return buildPromoData(
            promoSubscription = mainPromoSubscription,
            isShimmer = true,
            isPromoTextEnabled = promoText,
            mtsUrlsConfig = mtsUrlsConfig,
            mtsTokensResponse = mtsTokensResponse,
            isTrial = isTrial
        )
    }

    private suspend fun buildPromoWithoutMainPromo(
        promoConfig: PromoConfig,
        promoSubscriptions: List<PromoSubscription>,
        mtsUrlsConfig: MtsUrlsConfig
    ): PromotionData? {
        // A user with no held subscription gets null here before showPaid is even read, and the
        // first held subscription in list order is the one shown.
        val activeSubscription = promoSubscriptions.find { it.userSubscriptionId != null } ?: return null
        val showPaid: Boolean = promoConfig.showPaid == true
        // A null or false showPaid hides the held subscription, so the whole result is null.
        if (!showPaid) return null

        // The freeze, token and trial lookups run one after another, each one a suspend call to a
        // separate repository.
        val isPlusSubFrozen = isPlusSubscriptionFrozen(activeSubscription.subscriptionType)
        val mtsTokensResponse = getMtsTokensResponse(activeSubscription.subscriptionType)
        val isTrial = isTrialEligible(activeSubscription.subscriptionType)

        return buildPromoData(
            promoSubscription = activeSubscription,
            isShimmer = false, // shimmer is off ALWAYS if showing paid subscription
            isPromoTextEnabled = false, // promo text is off ALWAYS if showing paid subscription
            isPlusSubFrozen = isPlusSubFrozen,
            mtsUrlsConfig = mtsUrlsConfig,
            mtsTokensResponse = mtsTokensResponse,
            isTrial = isTrial
        )
    }
}
