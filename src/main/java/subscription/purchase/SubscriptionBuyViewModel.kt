/*
 * Runs the subscription purchase screen: UI events come in through handleEvent, and each handler
 * starts its own coroutine in viewModelScope. loadSubscriptions fetches the available
 * subscriptions, keeps only the types listed in the remote carousel config and in that order, and
 * stores the list, the selection, the periods and the button label in state. The click handlers
 * read the current mutableState value and emit one-shot side effects for purchase, management,
 * promo and deeplink navigation, and some of them also send an info log. The purchase, management
 * and promo actions carry meaningful data only after a load or a selection has filled the state.
 */
package subscription.purchase

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.cards.CardsRepository
import app.mvi.BaseViewModel
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.launch
import ru.altavan.base_subscriptions.api.entity.AvailableSubscriptionsView
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.SubscriptionsCarouselConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import subscription.ui.SubscriptionsUtils

/**
 * selectedSubscriptionType is the tier to preselect after loading, and purchaseScenario is passed
 * unchanged into the purchase bottom sheet argument.
 */
internal class SubscriptionBuyViewModel(
    private val selectedSubscriptionType: SubscriptionTier?,
    private val purchaseScenario: SubscriptionBuyRequestBody.PurchaseScenario?,
    private val application: Application,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val cardsRepository: CardsRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val logger: Logger,
    private val availableSubscriptionsMapper: SubscriptionMapper
) : BaseViewModel<SubscriptionPurchaseState, SubscriptionBuyAction, SubscriptionBuyEvent>(
    initialState = SubscriptionPurchaseState()
) {
    /**
     * Each branch launches a separate coroutine, so the handlers are not queued behind one another
     * and can interleave at suspension points.
     */
    override fun handleEvent(event: SubscriptionBuyEvent) {
        when (event) {
            SubscriptionBuyEvent.LoadSubscriptions -> loadSubscriptions()
            is SubscriptionBuyEvent.ManagementClicked -> onManagementClicked(event.link)
            is SubscriptionBuyEvent.SubscriptionSelected -> onSubscriptionSelected(event.view)
            SubscriptionBuyEvent.LinkClicked -> onLinkClicked()
            SubscriptionBuyEvent.PurchaseClicked -> onPurchaseClicked()
            SubscriptionBuyEvent.RefreshCards -> refreshCards()
            SubscriptionBuyEvent.SendInitialActions -> sendInitialActions()
            is SubscriptionBuyEvent.OpenDeeplink -> openDeeplink(event.deeplink)
        }
    }

    /**
     * The selection is read when the coroutine runs. With nothing selected, the action is still
     * emitted, with empty id strings and a null link and type. The log is sent only after
     * emitSideEffect returns.
     */
    private fun onPurchaseClicked() {
        viewModelScope.launch {
            with(mutableState.value.selectedSubscription) {
                emitSideEffect(
                    SubscriptionBuyAction.PurchaseAction(
                        this?.mtsPrimeLink,
                        SubscriptionBuyBottomSheetArgument(
                            subscriptionId = this?.id ?: "",
                            paidSubscriptionId = this?.paidSubscriptionId ?: "",
                            subscriptionType = this?.type,
                            purchaseScenario = purchaseScenario
                        )
                    )
                )
            }
            logger
                .createInfoLog("The user clicked on the purchase button for the subscription")
                .withType("subscription_purchase_screen")
                .withAction("choose_period_clicked")
                .send()
        }
    }

    /**
     * The returned cards are not used here, so only what getCards does internally has any effect.
     */
    private fun refreshCards() {
        viewModelScope.launch {
            cardsRepository.getCards(true)
        }
    }

    /**
     * NavigateEvent is always emitted before RenewEvent, because both are emitted one after the
     * other in a single coroutine.
     */
    private fun sendInitialActions() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionBuyAction.NavigateEvent)
            emitSideEffect(SubscriptionBuyAction.RenewEvent)
        }
    }

    private fun loadSubscriptions() {
        viewModelScope.launch {
            // Loading is set before the request, so the screen shows progress while
            // getAvailableSubscriptions suspends.
            updateState { it.copy(screenState = ScreenState.Loading) }
            val subscriptionsList = subscriptionInteractor.getAvailableSubscriptions()
            if (subscriptionsList is Result2.Success) {
                val flagrConfig = flagrConfigRepository.getFlagrConfig(SubscriptionsCarouselConfig::class.java)
                val subscriptionsFlagr = flagrConfig.subscriptions
                // This is computed from the unfiltered config and server lists, so Content can
                // still be shown with an empty subscriptionsInfo when no config type matches a
                // server entry.
                val areSubscriptionsAvaliable =
                    subscriptionsFlagr.isNullOrEmpty().not() && subscriptionsList.data.isNotEmpty()
                val availableSubscriptionsInfo =
                    availableSubscriptionsMapper.mapAvailableSubscriptions(subscriptionsList.data, application.applicationContext)
                // Keep the order given by the carousel config
                val subscriptionsInfo = subscriptionsFlagr?.mapNotNull { subscription ->
                    availableSubscriptionsInfo.firstOrNull { subscriptionInfo ->
                        subscriptionInfo.type == subscription
                    }
                }
                // Example: config [A, B, C] and mapped server data [C, A] give subscriptionsInfo
                // [A, C]. With selectedSubscriptionType C, C is selected; when it is null or not
                // in the list, A is selected. If the config repeats a type, that entry appears
                // twice.
                val selectedSubscription = subscriptionsInfo?.firstOrNull {
                    it.type == selectedSubscriptionType
                } ?: subscriptionsInfo?.firstOrNull()
                // This is the period whose duration equals the subscription's paidDurationPeriod,
                // or null if no period matches.
                val paidPeriod = selectedSubscription?.periodsView?.firstOrNull {
                    it.durationPeriod == selectedSubscription.paidDurationPeriod
                }
                // The repository picks the default from the selected subscription's periods, and
                // the result is null when there is no selection.
                val defaultPeriod = selectedSubscription?.periodsView?.let {selectedPeriod ->
                    subscriptionInteractor.selectDefaultPeriod(selectedPeriod)
                }

                updateState { state ->
                    if (areSubscriptionsAvaliable) {
                        state.copy(
                            subscriptionsInfo = subscriptionsInfo,
                            selectedSubscription = selectedSubscription,
                            mtsAdvertisingLink = selectedSubscription?.advertisingLink,
                            btnText = SubscriptionsUtils.getSubscriptionLabel(selectedSubscription, application.applicationContext),
                            screenState = ScreenState.Content,
                            paidPeriod = paidPeriod,
                            defaultPeriod = defaultPeriod
                        )
                    } else {
                        // The list, selection and label are cleared, but the computed periods are
                        // still stored and mtsAdvertisingLink keeps its previous value.
                        state.copy(
                            subscriptionsInfo = null,
                            selectedSubscription = null,
                            btnText = "",
                            screenState = ScreenState.Empty,
                            paidPeriod = paidPeriod,
                            defaultPeriod = defaultPeriod
                        )
                    }
                }
            } else {
                // A failed request changes only screenState, so data from an earlier successful
                // load stays in state.
                updateState { it.copy(screenState = ScreenState.Empty) }
            }
        }
    }

    /**
     * The caller's link is paired with the selected subscription's mtsPrimeLink, which is null
     * when nothing is selected.
     */
    private fun onManagementClicked(link: String) {
        viewModelScope.launch {
            emitSideEffect(
                SubscriptionBuyAction.ManagementAction(
                    link,
                    mutableState.value.selectedSubscription?.mtsPrimeLink
                )
            )
            logger
                .createInfoLog("The user opened Subscription management screen")
                .withType("subscription_purchase_screen")
                .withAction("management_clicked")
                .send()
        }
    }

    /**
     * With no advertising link in state, nothing is emitted and the click is dropped.
     */
    private fun onLinkClicked() {
        viewModelScope.launch {
            mutableState.value.mtsAdvertisingLink?.let { link ->
                emitSideEffect(SubscriptionBuyAction.PromoAction(link))
            }
        }
    }

    /**
     * A null deeplink emits nothing.
     */
    private fun openDeeplink(deeplink: String?) {
        viewModelScope.launch {
            deeplink?.let {
                emitSideEffect(
                    SubscriptionBuyAction.DeeplinkAction(
                        deeplink = it
                    )
                )
            }
        }
    }

    /**
     * Only the selection, the advertising link and the label change here, so paidPeriod and
     * defaultPeriod keep the values from the last load. The log fields use string templates, so
     * null values are sent as the text "null".
     */
    private fun onSubscriptionSelected(view: AvailableSubscriptionsView) {
        viewModelScope.launch {
            updateState { state ->
                state.copy(
                    selectedSubscription = view,
                    mtsAdvertisingLink = view.advertisingLink,
                    btnText = SubscriptionsUtils.getSubscriptionLabel(view, application.applicationContext)
                )
            }
            logger.createInfoLog("The user has selected a specific subscription")
                .withType("subscriptions_carousel")
                .withAction("subscription_chosen")
                .withField("id", "${view.id}")
                .withField("paid_id", "${view.paidSubscriptionId}")
                .withField("type", "${view.type?.type}")
                .send()
        }
    }

    private companion object
}
