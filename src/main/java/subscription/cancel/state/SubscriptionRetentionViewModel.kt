/*
 * Runs a subscription-cancellation retention flow as an MVI view model. onEvent sends each action
 * to one private handler. Each handler launches a coroutine that reads the shared
 * CancelSubscriptionFlowState, logs an analytics event or calls the repository, and then writes a
 * new state copy or emits a navigation effect. Cancellation uses the subscription id and reasons
 * stored in state, which loadSubscription and toggleCancelReason fill.
 */
package subscription.cancel.state

import androidx.lifecycle.viewModelScope
import app.analytics2.SubscriptionScreenTracker
import app.mvi.BaseViewModel
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import subscription.cancel.state.CancelSubscriptionAction.*
import subscription.cancel.state.CancelSubscriptionFlowState.CancelFlowScreen
import subscription.cancel.state.CancelSubscriptionFlowState.CancelFlowScreen.*

class SubscriptionRetentionViewModel(
    private val subscriptionId: String,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val analyticsManager: SubscriptionScreenTracker
) : BaseViewModel<
        CancelSubscriptionFlowState,
        CancelSubscriptionEffect,
        CancelSubscriptionAction>(CancelSubscriptionFlowState()) {

    private fun cancelSubscription() {
        viewModelScope.launch {
            // The current screen is saved before the switch to loading so that a failed cancel can
            // restore it.
            val previousScreen = mutableState.value.screenState
            updateState { it.copy(screenState = LoadingScreen) }

            // State is read again after the loading update, so the id and selected reasons sent
            // are the latest stored values.
            val state = mutableState.value
            val response = subscriptionInteractor.cancelSubscription(state.subscriptionId, state.selectedReasonsIds)

            // On an error the user goes back to the screen they were on. Any other result falls
            // through to the success path.
            if (response is Result2.Error) {
                updateState { it.copy(screenState = previousScreen) }
                return@launch
            }

            // The loading screen stays up for 800 ms after a successful response before the
            // cancelled screen is shown.
            delay(800)
            updateState { it.copy(screenState = SubscriptionCancelledScreen) }
        }
    }

    private fun showScreen(screen: CancelFlowScreen) {
        viewModelScope.launch {
            val state = mutableState.value
            // The event carries the target screen's name and is logged before the state switches
            // to that screen.
            analyticsManager.logScreenEvent(
                "subs_retention_screen_show",
                screen.logScreenName,
                state.pricePeriod?.durationPeriod
            )
            updateState { it.copy(screenState = screen) }
        }
    }

    private fun trackBackTap() {
        viewModelScope.launch {
            val state = mutableState.value
            // The event names the screen currently shown, then NavigateBack is emitted without any
            // change to state.
            analyticsManager.logScreenEvent(
                "subs_retention_screen_tap_back",
                state.screenState.logScreenName,
                state.pricePeriod?.durationPeriod
            )
            emitSideEffect(CancelSubscriptionEffect.NavigateBack)
        }
    }

    private fun showFirstHoldScreen() {
        viewModelScope.launch {
            val cancelReasons = subscriptionInteractor.getCancelSubscriptionReasons()

            // The reasons are shuffled every time this runs, so their order can differ between
            // visits.
            updateState {
                it.copy(
                    screenState = FirstHoldScreen,
                    reasons = cancelReasons.shuffled()
                )
            }

            // State is read after the update, so the logged name is the one for FirstHoldScreen.
            val state = mutableState.value
            analyticsManager.logScreenEvent(
                "subs_retention_screen_show",
                state.screenState.logScreenName,
                state.pricePeriod?.durationPeriod
            )
        }
    }


    private fun loadSubscription() {
        viewModelScope.launch {
            // Every emission overwrites the id, price period and end date. A null response sets
            // the id and end date to empty strings and the price period to null. Each
            // OnNextClicked starts another collector.
            subscriptionInteractor.getSubscriptionDetails(subscriptionId)
                .collect { response ->
                    updateState {
                        it.copy(
                            subscriptionId = response?.id ?: "",
                            pricePeriod = response?.pricePeriod,
                            subscriptionEndDate = response?.endPeriod ?: ""
                        )
                    }
                }
        }
    }

    private fun trackCancelTap() {
        viewModelScope.launch {
            val state = mutableState.value
            analyticsManager.logScreenEvent(
                "subs_retention_screen_tap_cancel",
                state.screenState.logScreenName,
                state.pricePeriod?.durationPeriod
            )
        }
    }

    private fun toggleCancelReason(reasonId: String) {
        viewModelScope.launch {
            // Toggles membership. For example, with [a, b] selected, reasonId b leaves [a] and
            // reasonId c gives [a, b, c].
            val selectedReasons = mutableState.value.selectedReasonsIds
            if (selectedReasons.contains(reasonId)) {
                updateState { state ->
                    state.copy(selectedReasonsIds = state.selectedReasonsIds.filter { it != reasonId })
                }
            } else {
                updateState {
                    it.copy(selectedReasonsIds = it.selectedReasonsIds + reasonId)
                }
            }
        }
    }

    private fun showSubscriptionSaved() {
        viewModelScope.launch {
            val state = mutableState.value
            // The event uses the name of the screen being left, before the state moves to the
            // saved screen.
            analyticsManager.logScreenEvent(
                "subs_retention_screen_tap_save",
                state.screenState.logScreenName,
                state.pricePeriod?.durationPeriod
            )
            updateState { it.copy(screenState = SubscriptionSavedScreen) }
        }
    }

    override fun onEvent(event: CancelSubscriptionAction) {
        when (event) {
            is SaveSubscriptionClicked -> showSubscriptionSaved()
            is LogCancelClicked -> trackCancelTap()
            // This action only loads subscription details and does not change the screen.
            OnNextClicked -> loadSubscription()
            is ChangeScreenState -> showScreen(event.screenState)
            is CloseSubscriptionClicked -> trackBackTap()
            is ReasonSelected -> toggleCancelReason(event.reasonId)
            is CancelSubscriptionClicked -> cancelSubscription()
            // Going back reloads and reshuffles the reasons and shows the first hold screen again.
            ReturnToPreviousScreen -> showFirstHoldScreen()
        }
    }
}
