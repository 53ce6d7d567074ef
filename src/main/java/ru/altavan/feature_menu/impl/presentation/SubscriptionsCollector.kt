/*
 * Turns each emitted list of the user's subscriptions into the subscription part of the menu
 * state. Null emissions are ignored. Otherwise the collector reads the view model's settings,
 * feature flags, remote config and subscription interactors, and fetches the available
 * subscriptions. From these it decides which tier to offer, which price period to preselect and
 * which menu item to show. All results are applied in a single updateMenuState call.
 */
package ru.altavan.feature_menu.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import app.datetime.FeatureFlags
import app.menu.SubscriptionTier as AvailableSubscriptionType
import app.menu.ItemKind
import app.menu.MenuState
import app.result2.Result2
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier

internal class SubscriptionsCollector(
    private val viewModel: MenuViewModel,
) : FlowCollector<List<UserSubscriptionsResponse.Subscription>?> {
    /**
     * Each emission is handled fully, including its suspending fetches, before the collector
     * returns.
     */
    override suspend fun emit(value: List<UserSubscriptionsResponse.Subscription>?) {
        handleSubscriptions(value)
    }

    private suspend fun handleSubscriptions(subscriptions: List<UserSubscriptionsResponse.Subscription>?) {
        // A null list leaves the current menu state untouched.
        if (subscriptions == null) return

        val firstSubcriptionCode = subscriptions.firstOrNull()?.code
        val mtsPrimeSubscription = subscriptions
            .firstOrNull { it.code == SubscriptionTier.MTS_PRIME }
        val hasActivePlusSubscription = subscriptions
            .any {
                it.code == SubscriptionTier.PLUS
                    && it.isStatusActive
            }
        // True when an active PLUS subscription exists, or when the stored culture is not "ru-RU"
        // and the MTS toggle is off; in both cases PLUS is offered below.
        val isRuRuRegion =
            hasActivePlusSubscription
                || (
                viewModel.encryptedSettingsRepository.getCulture() != "ru-RU"
                    && !FeatureFlags.isMtsToggleEnabled()
                )
        // Any non-success result becomes null, so the mapping below runs on an empty list instead
        // of failing.
        val boostResponse = viewModel.subscriptionInteractor.getAvailableSubscriptions() as? Result2.Success

        val firstAvailableSubscriptionCode = boostResponse?.data?.firstOrNull()?.code
        // Branch order matters. A culture of "en-US" with the toggle off yields PLUS even when
        // BOOST is active. An active BOOST otherwise yields null, so nothing is offered. A BOOST
        // listed first among available subscriptions yields BOOST, and anything else falls back to
        // MTS_PRIME.
        val availableSubscriptionType = when {
            isRuRuRegion -> AvailableSubscriptionType.PLUS
            subscriptions.any { it.code == SubscriptionTier.BOOST && it.isStatusActive } -> null
            firstAvailableSubscriptionCode == SubscriptionTier.BOOST -> AvailableSubscriptionType.BOOST
            else -> AvailableSubscriptionType.MTS_PRIME
        }

        val boostAvailableSubscriptions =
            with(viewModel.availableSubscriptionsMapper) {
                mapAvailableSubscriptions(
                    boostResponse?.data ?: emptyList(),
                    viewModel.application.applicationContext,
                )
            }

        val boostAvailableSubscription = boostAvailableSubscriptions
            .find { it.type == SubscriptionTier.BOOST }

        // Without a BOOST entry among the mapped subscriptions, this list is empty and the period
        // lookups below find nothing.
        val initialPeriodsView = boostAvailableSubscription
            ?.pricePeriods
            ?.map {
                with(viewModel.availableSubscriptionsMapper) {
                    mapPricePeriod(it, viewModel.application.applicationContext)
                }
            }
            ?: emptyList()

        val paidPeriod = boostAvailableSubscription?.paidDurationPeriod

        val periodFromDurationPeriod =
            initialPeriodsView.find {
                it.durationPeriod == paidPeriod
            }

        // The preselected period is the user's paid period if it is among the mapped periods.
        // Failing that, it is the period already on the banner, if still offered. Otherwise the
        // interactor picks a default from the list.
        val initialActivePeriod = periodFromDurationPeriod
            ?: initialPeriodsView.find { it.durationPeriod == viewModel.uiState.value.bannerPeriodView?.durationPeriod }
            ?: viewModel.subscriptionInteractor.selectDefaultPeriod(initialPeriodsView)

        val flagrConfigRepository = viewModel.flagrConfigRepository
        val isShowUserRatingBadge =
            flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
                .let {
                    // A null featureEnabled counts as disabled.
                    it.featureEnabled == true
                }
        // The cashback balance is fetched only for MTS_PRIME holders; others get 0, stored later
        // as the string "0".
        val cashbackBalance =
            if (mtsPrimeSubscription == null) {
                0
            } else {
                viewModel.mtsSubscriptionInteractor.getCashbackBalance().toInt()
            }
        val cashbackString = flagrConfigRepository
            .getFlagrConfig(MtsCashbackConfig::class.java).cashbackString.orEmpty()

        // An MTS_PRIME subscription always shows the subscription item. Without one, the banner
        // shows unless the subscription is frozen.
        val itemState = when {
            mtsPrimeSubscription != null -> ItemKind.SUBSCRIPTION_ITEM
            !viewModel.uiState.value.isSubscriptionFrozen -> ItemKind.BANNER_ITEM
            else -> ItemKind.NONE
        }

        viewModel.updateMenuState {
            it.withSubscriptionState(
                cashbackBalance,
                firstSubcriptionCode,
                mtsPrimeSubscription,
                availableSubscriptionType,
                isShowUserRatingBadge,
                cashbackString,
                initialActivePeriod,
                itemState,
            )
        }
    }

    /**
     * activeSubscriptionType receives the code of the first subscription in the list, whatever its
     * status. Every other field of the state is kept by copy.
     */
    private fun MenuState.withSubscriptionState(
        cashbackBalance: Int,
        subscriptionTier: SubscriptionTier?,
        mtsSubscription: UserSubscriptionsResponse.Subscription?,
        availableSubscriptionType: AvailableSubscriptionType?,
        isShowUserRatingBadge: Boolean,
        cashbackString: String,
        initialActivePeriod: SubscriptionPeriodView?,
        itemState: ItemKind,
    ): MenuState =
        copy(
            activeSubscriptionType = subscriptionTier,
            mtsSubscription = mtsSubscription,
            availableSubscriptionType = availableSubscriptionType,
            isShowUserRatingBadge = isShowUserRatingBadge,
            mtsCashbackBalance = cashbackBalance.toString(),
            mtsCashbackPercent = cashbackString,
            bannerPeriodView = initialActivePeriod,
            mtsItemsState = itemState,
        )
}
