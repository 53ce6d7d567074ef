/*
 * Drives the screen that switches an old subscription to Premium. Every action goes through
 * onResumed() and runs in its own coroutine. A resume loads the Premium offer and the rule links,
 * and a change click buys Premium. A close click or a link click emits a one-off effect. The state
 * starts with the freeze days and the old subscription's name taken from the argument, and load()
 * and change() fill in the rest.
 */
package viewmodel

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.feature_subscription_change_to_mts_premium_api.SubscriptionChangingToPremiumArgument
import ru.altavan.feature_subscription_change_to_mts_premium_impl.presentation.entity.LinkType

sealed class SubscriptionChangeToPremiumAction {
    data object ScreenResumed : SubscriptionChangeToPremiumAction()
    data object OnChangeClicked : SubscriptionChangeToPremiumAction()
    data object OnCloseClicked : SubscriptionChangeToPremiumAction()
    internal data class OnLinkClicked(val linkType: LinkType) : SubscriptionChangeToPremiumAction()
}

/**
 * Close is emitted both for a close click and after a successful purchase.
 */
sealed class SubscriptionChangeToPremiumEffect {
    data object Close : SubscriptionChangeToPremiumEffect()
    data class OpenLink(val url: String) : SubscriptionChangeToPremiumEffect()
}

/**
 * premium stays null until load() finds it, and change() does nothing while it is null.
 * errorMessage holds the last failed purchase's message and is cleared when a new purchase starts.
 */
data class SubscriptionChangeToPremiumState(
    val freezeDays: Int = 0,
    val oldSubscriptionName: String = "",
    val premium: AvailableSubscriptionsResponse.Subscription? = null,
    val isProcessing: Boolean = false,
    val errorMessage: String? = null,
    val premiumRulesUrl: String = "",
    val cashbackRulesUrl: String = "",
)

/**
 * The switch from the old subscription (Plus or City) to MTS Premium: the old one stays frozen for freezeDays while
 * Premium, bought for its first period, runs.
 */
class SubscriptionChangeToPremiumViewModel(
    argument: SubscriptionChangingToPremiumArgument,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val flagrConfigRepository: FlagrConfigRepository,
) : BaseViewModel<SubscriptionChangeToPremiumState, SubscriptionChangeToPremiumEffect, SubscriptionChangeToPremiumAction>(
    SubscriptionChangeToPremiumState(argument.freezeDays, argument.oldSubscriptionName)
) {

    fun onResumed(action: SubscriptionChangeToPremiumAction) {
        viewModelScope.launch {
            when (action) {
                SubscriptionChangeToPremiumAction.ScreenResumed -> load()
                SubscriptionChangeToPremiumAction.OnChangeClicked -> change()
                SubscriptionChangeToPremiumAction.OnCloseClicked -> emitSideEffect(SubscriptionChangeToPremiumEffect.Close)
                is SubscriptionChangeToPremiumAction.OnLinkClicked -> {
                    // Either URL is empty until load() has run, or when the config lacks it. A
                    // blank URL emits no effect, so the tap does nothing.
                    val url = when (action.linkType) {
                        LinkType.PREMIUM_RULES -> currentState.premiumRulesUrl
                        LinkType.CASHBACK_RULES -> currentState.cashbackRulesUrl
                    }
                    if (url.isNotBlank()) emitSideEffect(SubscriptionChangeToPremiumEffect.OpenLink(url))
                }
            }
        }
    }

    private suspend fun load() {
        val links = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
        // Refetches the list on every resume. A result that isn't Success, or that has no
        // MTS_PRIME entry, leaves premium null and clears any offer loaded earlier.
        val premium = (subscriptionInteractor.getAvailableSubscriptions(forceUpdate = true) as? Result2.Success)
            ?.data?.firstOrNull { it.code == SubscriptionTier.MTS_PRIME }
        updateState {
            copy(premium = premium, premiumRulesUrl = links.mtsPrimeRulesUrl.orEmpty(), cashbackRulesUrl = links.mtsPrimeCashbackUrl.orEmpty())
        }
    }

    private suspend fun change() {
        val premium = currentState.premium ?: return
        // Skips a second click while a purchase is still running.
        if (currentState.isProcessing) return
        // The flag is set before the first suspension, so a click that arrives while
        // buySubscription waits stops at the check above.
        updateState { copy(isProcessing = true, errorMessage = null) }
        // Buys with the first price period's duration, or null when the offer has no periods.
        val result = subscriptionInteractor.buySubscription(
            subscriptionId = premium.id.orEmpty(),
            durationPeriod = premium.pricePeriods?.firstOrNull()?.durationPeriod,
            purchaseScenario = null,
        )
        // An Error stores its message, or "" when it has none, so a message-less failure still
        // differs from no error. Success or any other result stores null.
        updateState { copy(isProcessing = false, errorMessage = (result as? Result2.Error)?.let { it.message.orEmpty() }) }
        // Only a success closes the screen; a failure keeps it open with errorMessage set.
        if (result is Result2.Success) emitSideEffect(SubscriptionChangeToPremiumEffect.Close)
    }
}
