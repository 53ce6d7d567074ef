/*
 * Runs the subscription management screen. handleEvent sends each SubscriptionAction to a private
 * handler, and most handlers launch a coroutine in viewModelScope that reads mutableState, calls a
 * repository, and then either changes state through updateState or emits a SubscriptionEffect for
 * navigation, web views or toasts. Most handlers take the subscription id from the loaded
 * subscriptionView and use an empty string when none is loaded. The link actions read URLs and
 * tokens that loadFlagrConfigs puts into state, so they emit nothing useful until
 * OnInitSubscriptionManagement has run. isCancelAvailable is set to true before the long loads and
 * set back to false when they finish or fail.
 */
package app.subscription2

import androidx.lifecycle.viewModelScope
import app.auth3.MelsaLioService
import cashback.MtsCashbackRepository
import app.datetime.DateFormatter as DateFormatter2
import app.mvi.BaseViewModel
import app.pricing.DraneMexRepository
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription.mapping.ManageSubscriptionAnalytics
import app.subscription.mapping.SubscriptionPeriodsLoader
import app.subscription.mapping.SubscriptionViewMapper
import java.net.UnknownHostException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CancelSubscriptionFlowConfig
import ru.altavan.core_flagr.api.entity.ChangePremiumPeriodConfig
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_flagr.api.entity.BrabeRoFreezeConfig
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView

/**
 * The screen starts from a default BrabeRoSubscriptionManagementState(). The constructor's
 * subscriptionId is read only when startObservingSubscriptions chooses the details flow; every
 * other handler takes the id from state.
 */
class SubscriptionManagementViewModel(
    private val subscriptionId: String,
    private val cardInteractor: CardInteractor,
    internal val subscriptionInteractor: SubscriptionRepository2,
    private val brabeRoInteractor: SubscriptionPeriodsLoader,
    internal val melsaLioRepository: MelsaLioService,
    private val mtsCashbackRepository: MtsCashbackRepository,
    internal val flagrConfigRepository: FlagrConfigRepository,
    internal val brabeRoSubscriptionMapper: SubscriptionViewMapper,
    internal val draneMexInteractor: DraneMexRepository,
    internal val analyticsInteractor: ManageSubscriptionAnalytics
) : BaseViewModel<BrabeRoSubscriptionManagementState, SubscriptionEffect, SubscriptionAction>(
    BrabeRoSubscriptionManagementState()
) {

    /**
     * Asks canFreezeSubscription for the current id. If freezing is allowed, the entry screen
     * depends on endFreezeDate: null or blank gives FirstCancelOfferScreen, and a date such as
     * "2024-05-01" gives SecondCancelOfferScreen. If freezing is not allowed, the entry screen is
     * HoldCancelOfferScreen.
     */
    private fun checkCancelOffer() {
        viewModelScope.launch {
            val id = mutableState.value.subscriptionView?.id.orEmpty()
            val canHold: Boolean = subscriptionInteractor.canFreezeSubscription(id)

            if (canHold) {
                val endFreezeDate = mutableState.value.subscriptionView?.endFreezeDate
                val entry = if (endFreezeDate.isNullOrBlank()) {
                    DraneMexEntryState.FirstCancelOfferScreen
                } else {
                    DraneMexEntryState.SecondCancelOfferScreen
                }
                
                // The id is read again from the current state after the suspending check. It is
                // not reused from the value read before the call.
                emitSideEffect(
                    SubscriptionEffect.OpenFreezeScreen(
                        subscriptionId = mutableState.value.subscriptionView?.id.orEmpty(),
                        entryState = entry
                    )
                )
            } else {
                emitSideEffect(
                    SubscriptionEffect.OpenFreezeScreen(
                        subscriptionId = mutableState.value.subscriptionView?.id.orEmpty(),
                        entryState = DraneMexEntryState.HoldCancelOfferScreen
                    )
                )
            }
        }
    }

    private fun loadFlagrConfigs() {
        viewModelScope.launch {
            // Marks the load as in progress. The final updateState below resets the flag to false
            // in the same copy that writes the loaded values.
            updateState { it.copy(isCancelAvailable = true) }
            // The refresh is awaited before any config or token is read.
            subscriptionInteractor.refreshSubscriptions()
            val urlConfig = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            val cashbackConfig = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)
            // A null featureEnabled counts as disabled, so only an explicit true turns cashback
            // on.
            val isCashbackEnabled = cashbackConfig.featureEnabled == true
            // A null balance is stored as 0.
            val cashbackValue = mtsCashbackRepository.getCashbackBalance(forceUpdate = false) ?: 0
            val mtsUrlConfig = flagrConfigRepository.getFlagrConfig(MtsUrlsConfig::class.java)

            // Any result other than Success leaves tokens null. Both tokens then become empty
            // strings, and openAccountLink will emit nothing.
            val tokens: MtsTokensResponse? = (melsaLioRepository.getMtsTokens() as? Result2.Success)?.data
            
            // loadSubscriptionInfo starts its own coroutine and this call does not wait for it.
            // Its update of whatElseItems and benefitsItems may land before or after the update at
            // the end of this method.
            loadSubscriptionInfo()
            
            val changePeriodConfig = flagrConfigRepository.getFlagrConfig(ChangePremiumPeriodConfig::class.java)
            // A missing flag counts as false, so the period text is loaded only when the config
            // says true.
            val isChangePeriodEnabled = changePeriodConfig.isChangePeriodEnabled ?: false
            val freezeConfig = flagrConfigRepository.getFlagrConfig(BrabeRoFreezeConfig::class.java)
            // When afterFreeze or its field is missing, the default is true, so the disabling
            // button stays enabled.
            val isDisableButtonEnabled = freezeConfig.afterFreeze?.disablingSubscriptionButtonEnabled ?: true
            
            if (isChangePeriodEnabled) {
                // Also runs in its own coroutine. paidPeriodText may therefore arrive after the
                // state update below.
                loadPeriodText()
            }
            
            updateState {
                it.copy(
                    isCashbackAvailable = isCashbackEnabled,
                    cashbackBalance = cashbackValue,
                    cashbackUrl = mtsUrlConfig.cashbackUrl.orEmpty(),
                    cashbackRulesUrl = urlConfig.mtsPrimeCashbackUrl.orEmpty(),
                    premiumRulesUrl = urlConfig.mtsPrimeRulesUrl.orEmpty(),
                    mtsIdToken = tokens?.mtsIdToken.orEmpty(),
                    mtsAccessToken = tokens?.mtsAccessToken.orEmpty(),
                    partnersDiscountsLink = urlConfig.mtsPrimeUrl.orEmpty(),
                    isCancelAvailable = false,
                    isDisablingButtonEnabled = isDisableButtonEnabled
                )
            }
        }
    }

    private fun startObservingSubscriptions() {
        // The current-subscription flow is collected in a separate coroutine. The details flow is
        // collected right after it, and SubscriptionCollector writes into state through update.
        observeSubscriptions()
        viewModelScope.launch {
            // collect suspends for as long as the flow emits, which is why it has its own launch.
            subscriptionInteractor.getSubscriptionDetails(subscriptionId).collect(SubscriptionCollector(this@SubscriptionManagementViewModel))
        }
    }

    /** The state update that [SubscriptionCollector] makes. */
    internal suspend fun update(reducer: (BrabeRoSubscriptionManagementState) -> BrabeRoSubscriptionManagementState) =
        updateState { reducer(it) }

    private fun observeSubscriptions() {
        viewModelScope.launch {
            // Null emissions are skipped. A subscription whose whatElseDoesInformation is null
            // replaces whatElseItems with an empty list instead of keeping the old items.
            subscriptionInteractor.getCurrentSubscription()
                .filterNotNull()
                .map { sub ->
                    sub.whatElseDoesInformation?.map { element ->
                        brabeRoSubscriptionMapper.buildWhatElseData(element)
                    }.orEmpty()
                }
                .collect { whatElseData ->
                    updateState { state ->
                        state.copy(whatElseItems = whatElseData)
                    }
                }
        }
    }

    private fun navigateToSubscriptionScreen() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionEffect.ShowCardSelectSheet)
        }
    }

    private fun trackCancelTap() {
        viewModelScope.launch {
            val config = flagrConfigRepository.getFlagrConfig(CancelSubscriptionFlowConfig::class.java)
            // flowVersion 0 opens the freeze or cancel offer through checkCancelOffer, and 1 opens
            // cancellation flow V2. Any other value, for example 2, opens nothing. In every case
            // the event is logged afterwards with AB_Variant set to the config value.
            if (config.flowVersion != 0) {
                if (config.flowVersion == 1) {
                    openSubscriptionDetails()
                }
            } else {
                checkCancelOffer()
            }
            // The chosen navigation starts its own coroutine, so this logging does not wait for
            // it.
            analyticsInteractor.logEvent(
                event = "subs_cancel_tap",
                parameters = mapOf("AB_Variant" to config.flowVersion)
            )
        }
    }

    private fun openSubscriptionManagement() {
        viewModelScope.launch {
            // A special price and a freeze end date are passed only for a frozen subscription;
            // otherwise both are empty strings. A null endFreezeDate gives an empty string and is
            // never formatted.
            val priceText = if (mutableState.value.subscriptionView?.isFreezed == true) {
                mutableState.value.subscriptionView?.pricePeriod?.price?.getFormattedValue().orEmpty()
            } else {
                ""
            }
            val freezeDateText = if (mutableState.value.subscriptionView?.isFreezed == true) {
                mutableState.value.subscriptionView?.endFreezeDate?.let { DateFormatter2.format(it) }.orEmpty()
            } else {
                ""
            }

            emitSideEffect(
                SubscriptionEffect.ShowChangePeriodSheet(
                    selectPeriodSheetEntryPoint = BrabeRoSelectPeriodSheetEntryPoint.SubscriptionManagement(
                        specialPriceForFreezePeriod = priceText,
                        endFreezeDate = freezeDateText
                    )
                )
            )
        }
    }

    private fun navigateToBenefits() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionEffect.CloseScreenEffect)
        }
    }

    private fun loadCardData(forceUpdate: Boolean) {
        viewModelScope.launch {
            // forceUpdate is passed straight through, and the returned card replaces cardView.
            val cardData = cardInteractor.getDefaultCard(forceUpdate = forceUpdate)
            updateState { it.copy(cardView = cardData) }
        }
    }

    internal fun loadPeriodText() {
        viewModelScope.launch {
            // On Error the previous paidPeriodText is kept. On Success with null data the text
            // becomes empty.
            when (val response = brabeRoInteractor.loadSubscriptionPeriods()) {
                is Result2.Success -> {
                    updateState { state ->
                        state.copy(paidPeriodText = response.data?.periodText.orEmpty())
                    }
                }
                is Result2.Error -> Unit
            }
        }
    }

    internal fun loadSubscriptionInfo() {
        viewModelScope.launch {
            // If no subscriptionView is loaded yet, the request uses an empty id.
            val id = mutableState.value.subscriptionView?.id.orEmpty()
            
            // On Success both lists are replaced, and a null list in the data becomes empty. On
            // Error the state is left as it was.
            when (val result = subscriptionInteractor.getMySubscription(id)) {
                is Result2.Success -> {
                    val whatElseList = result.data?.whatElseDoesInformation?.map { el ->
                        brabeRoSubscriptionMapper.buildWhatElseData(el)
                    }
                    val tetris = result.data?.subscriptionBenefitsInformation?.map { el ->
                        brabeRoSubscriptionMapper.buildTetrisData(el)
                    }
                    updateState { state ->
                        val updatedState = state.copy(
                            whatElseItems = whatElseList.orEmpty(),
                            benefitsItems = tetris.orEmpty()
                        )
                        updatedState
                    }
                }
                is Result2.Error -> Unit
            }
        }
    }

    private fun navigateToPremium() {
        viewModelScope.launch {
            emitSideEffect(SubscriptionEffect.ShowTelsaNixScreen)
        }
    }

    private fun trackManageTap() {
        viewModelScope.launch {
            // Logs the screen view for the current id, then starts the config, token and cashback
            // load.
            val id = mutableState.value.subscriptionView?.id.orEmpty()
            analyticsInteractor.trackManageScreenView(id)
            loadFlagrConfigs()
        }
    }

    private fun openManageScreen() {
        viewModelScope.launch {
            // The logged promo_variant comes from state, so it reflects whatever
            // migrateFlowVariant held at the time of the tap.
            analyticsInteractor.logEvent(
                event = "subs_manage_screen_tap_migration",
                parameters = mapOf("promo_variant" to mutableState.value.migrateFlowVariant)
            )
            emitSideEffect(SubscriptionEffect.ShowSymeLixScreen)
        }
    }

    private fun openAccountLink() {
        viewModelScope.launch {
            val state = mutableState.value
            // Nothing is emitted unless both the token and the URL are non-blank. replace swaps
            // every placeholder, so "a?t=<access_token>" with the token "abc" becomes "a?t=abc".
            if (state.mtsAccessToken.isNotBlank() && state.cashbackUrl.isNotBlank()) {
                // The cashback link carries a placeholder for the user's MTS access token
                val finalUrl = state.cashbackUrl.replace(LINK_REPLACE_ACCESS_TOKEN, state.mtsAccessToken)
                emitSideEffect(SubscriptionEffect.ShowWebView(finalUrl))
            }
        }
    }

    private fun openGoogleDocsViewer() {
        viewModelScope.launch {
            // The cashback rules URL is appended exactly as stored in state, after the viewer
            // prefix.
            val url = "$GOOGLE_DOCS_VIEWER_PREFIX${mutableState.value.cashbackRulesUrl}"
            emitSideEffect(SubscriptionEffect.ShowWebView(url))
        }
    }

    private fun observeUserSession() {
        viewModelScope.launch {
            viewModelScope.launch {
                // Opens premiumRulesUrl as stored, with no blank check. The cashback and partners
                // handlers do have a blank check.
                emitSideEffect(SubscriptionEffect.ShowWebView(mutableState.value.premiumRulesUrl))
            }
        }
    }

    private fun openSupportLink() {
        viewModelScope.launch {
            val link = mutableState.value.partnersDiscountsLink
            // A blank link emits nothing.
            if (link.isNotBlank()) {
                emitSideEffect(SubscriptionEffect.ShowWebView(link))
            }
        }
    }

    private fun renewSubscription() {
        viewModelScope.launch {
            // The analytics log and the renewal run in separate coroutines, so the renewal does
            // not wait for logging. OnRenewClicked goes straight to the renewal without this
            // event.
            analyticsInteractor.logEvent("subs_renew_tap")
        }
        loadSubscriptionStatus()
    }

    private fun loadSubscriptionStatus() {
        viewModelScope.launch {
            // Marks the renewal as in progress. Either the success update or handleError sets the
            // flag back to false.
            updateState { it.copy(isCancelAvailable = true) }
            val id = mutableState.value.subscriptionView?.id.orEmpty()
            
            when (val result = subscriptionInteractor.renewSubscription(id)) {
                is Result2.Success -> {
                    val subId = mutableState.value.subscriptionView?.id.orEmpty()
                    // After a successful renewal the subscription is fetched again with
                    // forceUpdate = true. If that fetch fails, null is passed to
                    // buildSubscriptionView, and its result replaces subscriptionView.
                    val subData = subscriptionInteractor.getMySubscription(subId, forceUpdate = true)
                    
                    val subView: SubscriptionView? = brabeRoSubscriptionMapper.buildSubscriptionView(
                        (subData as? Result2.Success)?.data
                    )
                    
                    updateState { state ->
                        state.copy(
                            subscriptionView = subView,
                            isCancelAvailable = false
                        )
                    }
                }
                is Result2.Error -> handleError(result)
            }
        }
    }

    private fun checkSubscriptionStatus() {
        viewModelScope.launch {
            val id = mutableState.value.subscriptionView?.id.orEmpty()
            // Only logs the manage-screen view for the current id and changes no state.
            analyticsInteractor.trackManageScreenView(id)
        }
    }

    private fun navigateToSubscriptionDetails() {
        viewModelScope.launch {
            val id = mutableState.value.subscriptionView?.id.orEmpty()
            // With no subscriptionView loaded, the receipts screen is opened with an empty id.
            emitSideEffect(SubscriptionEffect.ShowReceiptScreen(id))
        }
    }

    private fun openSubscriptionDetails() {
        // Emits nothing when no subscriptionView or id is loaded; no coroutine is started in that
        // case.
        mutableState.value.subscriptionView?.id?.let { id ->
            viewModelScope.launch {
                emitSideEffect(SubscriptionEffect.OpenCancellationFlowV2(id))
            }
        }
    }

    private suspend fun handleError(error: Result2.Error) {
        // A lookup failure (UnknownHostException) shows the connection toast. Any other error
        // shows a toast only when it carries a message. Either way, isCancelAvailable is reset
        // afterwards.
        if (error.throwable is UnknownHostException) {
            emitSideEffect(SubscriptionEffect.ShowConnectionErrorToast)
        } else {
            error.message?.let {
                emitSideEffect(SubscriptionEffect.ShowErrorToast(it))
            }
        }
        updateState { clearErrorState(it) }
    }

    private fun clearErrorState(it: BrabeRoSubscriptionManagementState): BrabeRoSubscriptionManagementState {
        return it.copy(isCancelAvailable = false)
    }

    /**
     * Maps each action to exactly one handler. The OnRenewClicked and OnRenewBottomButtonClicked
     * actions differ only in that the bottom button also logs subs_renew_tap.
     */
    override fun handleEvent(event: SubscriptionAction) {
        when (event) {
            is SubscriptionAction.OnInitSubscriptionManagement -> trackManageTap()
            is SubscriptionAction.OnSendAppMetricaViewEvent -> checkSubscriptionStatus()
            is SubscriptionAction.OnFetchDefaultCard -> loadCardData(event.forceUpdate)
            is SubscriptionAction.OnBindCardClicked -> navigateToSubscriptionScreen()
            is SubscriptionAction.OnRenewClicked -> loadSubscriptionStatus()
            is SubscriptionAction.OnRenewBottomButtonClicked -> renewSubscription()
            is SubscriptionAction.OnOpenCashbackClicked -> openAccountLink()
            is SubscriptionAction.OnPartnersDiscountsClicked -> openSupportLink()
            is SubscriptionAction.OnCancelSubscriptionClicked -> trackCancelTap()
            is SubscriptionAction.OnShowReceiptsClicked -> navigateToSubscriptionDetails()
            is SubscriptionAction.OnShowSubscriptionRulesClicked -> observeUserSession()
            is SubscriptionAction.OnCloseScreenClicked -> navigateToBenefits()
            is SubscriptionAction.OnPeriodClicked -> openSubscriptionManagement()
            is SubscriptionAction.OnShowCashbackRulesClicked -> openGoogleDocsViewer()
            is SubscriptionAction.OnInitObservers -> startObservingSubscriptions()
            is SubscriptionAction.OnInfoFreezeClicked -> navigateToPremium()
            is SubscriptionAction.OnMigrateToBoostClicked -> openManageScreen()
        }
    }

    companion object {
        /**
         * The stored rules URL is concatenated directly onto this prefix, which makes it the url
         * parameter of the Google Docs viewer.
         */
        private const val GOOGLE_DOCS_VIEWER_PREFIX = "https://docs.google.com/gview?embedded=true&url="
        /**
         * This is the placeholder that openAccountLink replaces with the MTS access token in the
         * cashback URL.
         */
        private const val LINK_REPLACE_ACCESS_TOKEN = "<access_token>"
    }
}
