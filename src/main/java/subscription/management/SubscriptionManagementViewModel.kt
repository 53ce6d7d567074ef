/*
 * Backs a subscription management screen: incoming SubscriptionAction events arrive in
 * handleEvent, which hands each one to a private handler that launches its own coroutine in
 * viewModelScope. Handlers either fetch data from the injected repositories and fold it into
 * SubscriptionManagementState through updateState, or emit a SubscriptionManagementAction side
 * effect for the screen to act on. Some handlers read values that earlier loads put in
 * mutableState, such as actualSubscriptionId, the URLs and the access token, so they act on
 * whatever the last load stored. Several emitted side effects share names with events in
 * handleEvent, such as OnFreezeUpdate and OnAcceptRenewal.
 */
package subscription.management

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.auth3.MelsaLioService
import cashback.MtsCashbackRepository
import app.common.AnalyticsRepository
import app.datetime.DateFormatter
import app.mvi.BaseViewModel
import app.pricing.SubscriptionFreezeRepository
import app.pricing.SubscriptionMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription4.SubscriptionTier
import core.cards.ReceiptSource
import kotlinx.coroutines.launch
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ChangePremiumPeriodConfig
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.impl.presentation.management.entity.toView

/**
 * The three type arguments are the state, the emitted side effects and the incoming events; the
 * state starts from SubscriptionManagementState's defaults.
 */
internal class SubscriptionManagementViewModel(
    private val application: Application,
    private val subscriptionId: String,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val subscriptionFreezeInteractor: SubscriptionFreezeRepository,
    private val subscriptionManagementInteractor: SubscriptionActiveChecker,
    private val logger: Logger,
    private val cardInteractor: CardInteractor,
    private val receiptRepository: ReceiptSource,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val mtsCashbackRepository: MtsCashbackRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val melsaLioRepository: MelsaLioService,
    private val availableSubscriptionsMapper: SubscriptionMapper,
    private val analyticsInteractor: SubscriptionManagementAnalytics,
) : BaseViewModel<SubscriptionManagementState, SubscriptionManagementAction, SubscriptionAction>(
    SubscriptionManagementState()
) {

    private fun requestSubscriptionDetails() {
        viewModelScope.launch {
            // Passes the constructor's subscriptionId, not actualSubscriptionId, so a period
            // chosen through OnPeriodChanged does not change the id sent here.
            emitSideEffect(SubscriptionManagementAction.ShowSubscriptionCancelFlowV2(subscriptionId))
        }
    }

    private fun openSubscriptionFlow() {
        viewModelScope.launch {
            // Both side effects are emitted in order from one coroutine, so the init one always
            // comes out before the freeze one.
            emitSideEffect(SubscriptionManagementAction.OnInitSubscriptionManagement)
            emitSideEffect(SubscriptionManagementAction.OnFreezeUpdate)
        }
    }

    private fun refreshCardData() {
        viewModelScope.launch {
            // forceUpdate = false lets the card interactor answer from whatever it already holds;
            // the result replaces cardView unchanged, even if it is null.
            val card = cardInteractor.getDefaultCard(forceUpdate = false)
            updateState { copy(cardView = card) }
        }
    }

    private fun loadAllData() {
        // Both observers start their own long-lived collections, so sending OnInitObservers twice
        // leaves two of each collecting.
        observeSubscription()
        observeUserSubscriptions()
    }

    /**
     * A null id falls back to the constructor's subscriptionId, so callers without an explicit id
     * always load the screen's original subscription.
     */
    private fun loadSubscriptionDetails(
        id: String? = null,
    ) {
        viewModelScope.launch {
            // The spinner stays on until one of the two updateState calls below clears it.
            updateState { copy(isLoading = true) }
            val targetSubscriptionId = id ?: subscriptionId
            val detailsResult =
                subscriptionInteractor.getMySubscription(subscriptionId = targetSubscriptionId)
            if (detailsResult is Result2.Error) {
                updateState { copy(isLoading = false) }
                // A failure with a null message clears loading silently, with no toast and no
                // other state change.
                detailsResult.message?.let { message ->
                    emitSideEffect(
                        SubscriptionManagementAction.ShowErrorToast(message = message)
                    )
                }
                return@launch
            }

            // Only Error returns above, so this cast treats Success as the only other outcome; any
            // other Result2 subtype would throw here.
            detailsResult as Result2.Success

            val detail = detailsResult.data
            // A null detail leaves subscription null in the state instead of failing.
            val subscriptionView = detail?.toView()
            val isActiveOrExpired =
                subscriptionManagementInteractor.isActiveOrExpired(subscription = detail)

            // A null balance becomes 0, so the screen always gets a number.
            val cashbackBalance = mtsCashbackRepository.getCashbackBalance(false) ?: 0

            val urls = flagrConfigRepository.getFlagrConfig(
                configClass = MtsUrlsConfig::class.java
            )
            // Any non-Success token result yields null here, which turns into empty token strings
            // below; empty tokens later make both web-page handlers do nothing.
            val mtsTokens = (melsaLioRepository.getMtsTokens() as? Result2.Success)?.data
            val changePeriodConfig = flagrConfigRepository.getFlagrConfig(
                configClass = ChangePremiumPeriodConfig::class.java
            )
            // Comparing with true treats a null flag as disabled.
            val isChangePeriodEnabled = changePeriodConfig.isChangePeriodEnabled == true

            if (isChangePeriodEnabled) {
                emitSideEffect(SubscriptionManagementAction.FetchPaidPremiumPeriod)
            }

            // Screen-view analytics go out before the state update, using the resolved id rather
            // than the raw argument.
            analyticsInteractor.logScreenView(
                subscriptionId = targetSubscriptionId
            )
            
            // All loaded values land in one copy, so observers never see the subscription without
            // its URLs, tokens and flags.
            updateState {
                copy(
                    subscription = subscriptionView,
                    actualSubscriptionId = targetSubscriptionId,
                    isLoading = false,
                    isRenewal = isActiveOrExpired,
                    cashbackBalance = cashbackBalance,
                    cashbackUrl = urls.cashbackUrl.orEmpty(),
                    premiumUrl = urls.premiumUrl.orEmpty(),
                    mtsIdToken = mtsTokens?.mtsIdToken.orEmpty(),
                    mtsAccessToken = mtsTokens?.mtsAccessToken.orEmpty(),
                    isChangePeriodEnabled = isChangePeriodEnabled
                )
            }
        }
    }

    private fun observeSubscription() {
        viewModelScope.launch {
            // Each emission replaces subscription and clears isLoading, so a later emission can
            // overwrite what loadSubscriptionDetails stored.
            subscriptionInteractor.getSubscriptionDetails(subscriptionId = subscriptionId)
                .collect { response: UserSubscriptionsResponse.Subscription? ->
                    updateState {
                        copy(
                            subscription = response?.toView(),
                            isLoading = false,
                        )
                    }
                }
        }
    }

    private fun observeUserSubscriptions() {
        viewModelScope.launch {
            // Every emission of the cached list starts a fresh full reload with no id, so a period
            // chosen by id is replaced by the constructor's subscription on the next emission.
            subscriptionInteractor.getAvailableSubscriptionsCached().collect {
                loadSubscriptionDetails()
            }
        }
    }

    private fun toggleAutoRenewal(
        autoRenewalEnabled: Boolean,
    ) {
        viewModelScope.launch {
            // The analytics event and the push state below are sent for both toggle directions,
            // before any branching.
            analyticsInteractor.logEvent(
                event = "subs_renewal",
                parameters = mapOf("subs_activated" to autoRenewalEnabled)
            )
            
            pushWooshEventsRepository.setSubscriptionState(subsActivated = autoRenewalEnabled)
            if (!autoRenewalEnabled) {
                logger.createInfoLog("clicking auto-renew subscription toggle")
                    .withType("subscription_management")
                    .withAction("toggle_auto_renewal_click")
                    .withField("toggle", "on")
                    .send()
                emitSideEffect(SubscriptionManagementAction.OnCancelRenewal)
            } else {
                // Reads the state at the time of the click; when isRenewal is already true,
                // switching on stops here after the analytics and push calls. For example, with
                // isRenewal true, only subs_renewal and setSubscriptionState fire.
                if (mutableState.value.isRenewal) return@launch

                logger.createInfoLog("clicking auto-renew subscription toggle")
                    .withType("subscription_management")
                    .withAction("toggle_auto_renewal_click")
                    .withField("toggle", "off")
                    .send()
                emitSideEffect(SubscriptionManagementAction.OnAcceptRenewal)
            }
        }
    }

    private fun showCancelDialog() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionManagementAction.ShowCardSelectSheet)
        }
    }

    private fun openPremiumSelectPeriodSheet() {
        viewModelScope.launch {
            emitSideEffect(
                SubscriptionManagementAction.ShowChangePeriodSheet(
                    selectPeriodSheetEntryPoint = BrabeRoSelectPeriodSheetEntryPoint.SubscriptionManagement(
                        specialPriceForFreezePeriod = null,
                        endFreezeDate = null,
                    ),
                )
            )
        }
    }


    /**
     * Only emits Finish; no support-related call is made here.
     */
    private fun openSupport() {
        viewModelScope.launch {
            emitSideEffect(sideEffect = SubscriptionManagementAction.Finish)
        }
    }

    private fun loadAvailablePeriods() {
        viewModelScope.launch {
            // A failed fetch ends here with no toast and no state change, so paidPeriodText keeps
            // its previous value.
            val availableSubscriptionResponse = subscriptionInteractor.getAvailableSubscriptions()

            if (availableSubscriptionResponse is Result2.Error) {
                return@launch
            }

            availableSubscriptionResponse as Result2.Success

            val availableSubscriptions = availableSubscriptionResponse.data
            val availableSubscriptionViewEntity = availableSubscriptionsMapper.mapAvailableSubscriptions(
                subscriptions = availableSubscriptions,
                context = application.applicationContext,
            )
            // Only the first MTS_PRIME entry is used; with none, the mapped period list below is
            // empty.
            val primeSubscription = availableSubscriptionViewEntity.firstOrNull {
                it.type == SubscriptionTier.MTS_PRIME
            }

            val pricePeriodView =
                primeSubscription?.pricePeriods.orEmpty().map {
                    availableSubscriptionsMapper.mapPricePeriod(
                        pricePeriod = it,
                        context = application.applicationContext,
                    )
                }

            // Prefers the period matching the paid duration, else the first one. For durations [1,
            // 3, 12]: paid 3 picks the second, paid 6 picks the first, and an empty list leaves
            // selected null and the text empty.
            val selected =
                pricePeriodView.firstOrNull { it.durationPeriod == primeSubscription?.paidDurationPeriod }
                    ?: pricePeriodView.firstOrNull()

            updateState {
                copy(paidPeriodText = selected?.periodText.orEmpty())
            }
        }
    }

    private fun openPremiumWebPage() {
        viewModelScope.launch {
            // Both values come from the last loadSubscriptionDetails; before it has finished they
            // keep the state's defaults.
            val token = mutableState.value.mtsAccessToken
            val url = mutableState.value.cashbackUrl
            // Blank token or URL means no side effect at all, with nothing logged or shown.
            if (token.isNotBlank() && url.isNotBlank()) {
                // The configured URL is a template carrying the MTS access token placeholder.
                emitSideEffect(
                    SubscriptionManagementAction.ShowSheetWebView(
                        link = url.replace(oldValue = "<access_token>", newValue = token)
                    )
                )
            }
        }
    }

    private fun openCashbackWebPage() {
        viewModelScope.launch {
            // Same placeholder substitution as the other web-page handler, but this one reads
            // premiumUrl from the state.
            val token = mutableState.value.mtsAccessToken
            val url = mutableState.value.premiumUrl
            if (token.isNotBlank() && url.isNotBlank()) {
                emitSideEffect(
                    SubscriptionManagementAction.ShowSheetWebView(
                        link = url.replace(oldValue = "<access_token>", newValue = token)
                    )
                )
            }
        }
    }

    private fun selectSubscription(
        subscriptionId: String,
    ) {
        viewModelScope.launch {
            // loadSubscriptionDetails launches its own coroutine, so this returns at once without
            // waiting for the load.
            loadSubscriptionDetails(id = subscriptionId)
        }
    }

    private fun sendAnalyticsEvent() {
        viewModelScope.launch {
            // Emits OnAcceptRenewal, the same name as the event that runs renewSubscription.
            emitSideEffect(SubscriptionManagementAction.OnAcceptRenewal)

        }
    }

    private fun openLegalDocs() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionManagementAction.ShowFrozenBottomSheet)
        }
    }

    private fun openReceipt(receiptId: String?) {
        viewModelScope.launch {
            // receiptId may be null and is passed straight through; whatever fetchReceipt returns
            // goes into the side effect unchecked.
            val receiptFetched = receiptRepository.fetchReceipt(receiptId = receiptId)
            emitSideEffect(SubscriptionManagementAction.OpenReceipt(receipt = receiptFetched))
        }
    }

    private fun selectSubscriptionType(subscriptionType: SubscriptionTier?) {
        viewModelScope.launch {
            emitSideEffect(
                SubscriptionManagementAction.OpenSubscriptionPurchaseScreen(
                    type = subscriptionType
                )
            )
        }
    }

    /**
     * Calls freezeSubscription for the constructor's subscriptionId, then reads the freeze date
     * and flag to update the banner state.
     */
    private fun refreshFreezeStatus() {
        viewModelScope.launch {
            val freezeResult =
                subscriptionFreezeInteractor.freezeSubscription(subscriptionId = subscriptionId)

            if (freezeResult is Result2.Error) {
                freezeResult.message?.let { message ->
                    emitSideEffect(SubscriptionManagementAction.ShowErrorToast(message = message))
                }
                return@launch
            }

            // Without a last freeze date the coroutine ends and none of the three freeze fields
            // are updated, including the banner flag.
            val freezeDate = subscriptionFreezeInteractor.getLastFreezeDate() ?: return@launch

            val isFreezeEnabled = subscriptionFreezeInteractor.isFreezeEnabled()

            updateState {
                copy(
                    shouldShowSubscriptionFreezeBanner = isFreezeEnabled,
                    freezeDate = DateFormatter.format(freezeDate),
                    subscriptionFreezeStatus = (freezeResult as Result2.Success).data
                )
            }
        }
    }

    private fun renewSubscription() {
        viewModelScope.launch {
            // isRenewal is set before the network call, so a second toggle-on during the request
            // stops at the isRenewal check; both flags are rolled back on error.
            updateState { copy(isLoading = true, isRenewal = true) }
            // Read after the update above, so it is a snapshot that already has isLoading and
            // isRenewal set to true.
            val currentSubscription = mutableState.value
            val renewResult = subscriptionInteractor.renewSubscription(
                subId = currentSubscription.actualSubscriptionId
            )

            if (renewResult is Result2.Error) {
                updateState { copy(isLoading = false, isRenewal = false) }
                renewResult.message?.let { message ->
                    emitSideEffect(SubscriptionManagementAction.ShowErrorToast(message = message))
                }
                return@launch
            }

            // forceUpdate = true makes this read bypass any value cached before the renewal.
            val subscriptionResponse = subscriptionInteractor.getMySubscription(
                subscriptionId = currentSubscription.actualSubscriptionId,
                forceUpdate = true
            )

            // A failed refetch gives null, which clears the displayed subscription even though the
            // renewal call succeeded.
            val actualSubscription = (subscriptionResponse
                    as? Result2.Success)?.data?.toView()

            updateState {
                copy(
                    subscription = actualSubscription,
                    isLoading = false,
                )
            }

            // Emitted after every successful renewal, whether or not the refetch worked.
            emitSideEffect(SubscriptionManagementAction.OnFreezeUpdate)
        }
    }

    /**
     * Every branch only starts a coroutine and returns, so events sent in quick succession run
     * concurrently with no ordering between their results.
     */
    override fun handleEvent(event: SubscriptionAction) {
        when (event) {
            is SubscriptionAction.OnAutoRenewalCheckChanged -> {
                toggleAutoRenewal(autoRenewalEnabled = event.isAutoRenewalEnabled)
            }

            SubscriptionAction.OnBindCardClick -> showCancelDialog()
            SubscriptionAction.OnRetryClicked -> sendAnalyticsEvent()
            is SubscriptionAction.OnReceiptItemClicked -> openReceipt(receiptId = event.receiptId)
            SubscriptionAction.FetchDefaultCard -> refreshCardData()
            SubscriptionAction.FetchData -> openSubscriptionFlow()
            is SubscriptionAction.OnSubscriptionInfoClick -> {
                selectSubscriptionType(subscriptionType = event.subscriptionType)
            }

            SubscriptionAction.OnCrossClick -> openSupport()
            SubscriptionAction.OnFrozenSwitchCheckChange -> openLegalDocs()
            SubscriptionAction.OnFreezeUpdate -> refreshFreezeStatus()
            SubscriptionAction.OnAcceptRenewal -> renewSubscription()
            SubscriptionAction.OnCancelRenewal -> requestSubscriptionDetails()
            SubscriptionAction.OnInitSubscriptionManagement -> loadSubscriptionDetails()
            SubscriptionAction.OnOpenCashbackClicked -> openPremiumWebPage()
            SubscriptionAction.OnOpenPremiumClicked -> openCashbackWebPage()
            // The entry point carries no freeze price or end date for this screen.
            SubscriptionAction.OnChangePeriodClicked -> openPremiumSelectPeriodSheet()
            SubscriptionAction.OnFetchPaidPremiumPeriod -> loadAvailablePeriods()
            is SubscriptionAction.OnPeriodChanged -> selectSubscription(subscriptionId = event.subscriptionId)
            // Starts both observers; the other events do not start them.
            SubscriptionAction.OnInitObservers -> loadAllData()
        }
    }

    private companion object
}
