/*
 * Drives the payment session screen through a chain of RxJava requests, each subscribed on the io
 * scheduler, observed on the Android main thread and passed to bindDisposable. onStart reads the
 * stored session options; if they exist, loadAuthToken fetches the UI theme, and its doFinally
 * always starts loadSession. Both outcomes of loadSession lead to fetchSessionInfo, which stores
 * the card data in shareDataRepository and opens the next screen, while its failures go to
 * handleAuthException. Progress, error and state values are passed to SingleLiveEvent fields that
 * the screen reads through SessionViewModel, and ColorThemeManager's theme decides whether
 * progress is full screen.
 */
package session3

import app.analytics.events.BindingFlow
import app.analytics.events.MetricsPushHandler
import app.analytics.events.PaymentAction
import app.analytics.events.PaymentInfoSource
import app.analytics.events.PaymentView
import app.analytics.events.PaymentView2
import app.analytics.events.ServicesProvider
import app.analytics.events.SessionInfoSource
import app.analytics.events.SessionTrackerContract
import app.auth.user.AuthUserInfo
import app.navigation3.EventTracker
import app.payment.core.PayError
import app.progress.ProgressState
import app.progress.ProgressType
import app.rx.subscribeSingle
import app.ui.getErrorMessage
import app.ui.getSdkId
import app.ui.initPaySdk
import app.ui.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import pay.error.PayException
import pay.theme.SessionSource
import pay.theme.ThemeTransformers
import resources.StringRes
import ru.telvolin.paysdk.PaySdk
import io.reactivex.schedulers.Schedulers
import sharedstate.ShareDataStore
import theme3.ColorThemeManager
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

class PaySessionViewModel(
    private val simpleInitRefillUseCase: SessionTrackerContract,
    private val simpleServicesUseCase: ServicesProvider,
    private val sessionInfoUseCase: PaymentInfoSource,
    private val shareDataRepository: ShareDataStore,
    private val analyticsUseCase: PaymentView2,
    private val servicesDescriptionInfoUseCase: PaymentAction,
    private val metricPushEvent: PaymentView,
    private val sharedMetricsUseCase: MetricsPushHandler,
    private val userAuthInfoUseCase: SessionSource,
    private val authUseCase: BindingFlow,
    private val getSdkUiTheme: SessionInfoSource,
    private val themeUseCase: ThemeTransformers,
) : BaseViewModel(), SessionViewModel {

    // region Events
    private val _errorMessage = SingleLiveEvent<PayError>()
    /**
     * Each public property is the same SingleLiveEvent object as its private field, seen from
     * outside through SessionViewModel's LiveData types.
     */
    override val errorMessage = _errorMessage

    private val _infoMessage = SingleLiveEvent<PayError>()
    override val infoMessage = _infoMessage

    private val _sessionState = SingleLiveEvent<ProgressState>()
    override val sessionState = _sessionState

    private val _loadingState = SingleLiveEvent<Boolean>()
    override val loadingState = _loadingState

    private val _retryCount = SingleLiveEvent<Int>()
    override val retryCount = _retryCount

    private val _processingState = SingleLiveEvent<Boolean>()
    override val processingState = _processingState
    // endregion

    private lateinit var serviceKind: ServiceKind

    // region Service Loading Functions

    private fun loadSessionFromStorage(ssoNumber: String? = null) {
        // Only null falls back to the stored ssoTokenId, as when onStart passes null; any non-null
        // argument is used as given.
        val ssoTokenId = ssoNumber ?: shareDataRepository.serviceOptions.ssoTokenId

        val refillOptions = shareDataRepository.serviceOptions.refillOptions
        val lewisOptions = shareDataRepository.serviceOptions.lewisOptions

        // Without sessionOptions no request starts, so none of the loading chain runs; the session
        // id is passed on in the card token slot of loadAuthToken, loadSession and
        // fetchSessionInfo.
        shareDataRepository.serviceOptions.sessionOptions?.let { shareDataOption ->
            loadAuthToken(shareDataOption.sessionId, ssoTokenId)
        }

        val billsOptionsCr = shareDataRepository.serviceOptions.cardRegisterOptions
    }

    /**
     * Continues to fetchSessionInfo with the same card and SSO values on either outcome: on
     * success through handleAuthInfo, on failure directly, without inspecting the error.
     */
    private fun loadSession(cardId: String?, ssoNumber: String?) {
        // The SDK id is only sent when no SSO token is present
        val ssoTokenID: String? = if (ssoNumber.isNullOrEmpty()) getSdkId() else null

        bindDisposable(
            userAuthInfoUseCase.fetchSession(ssoNumber, cardId, ssoTokenID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // isFullScreen is the negation of isSessionActive, so hasTheme() returning
                    // false gives a full-screen progress state.
                    _sessionState.o(
                        ProgressState(
                            isLoading = true,
                            isFullScreen = !isSessionActive(),
                            destination = ProgressType.LOAD_SESSION,
                        ),
                    )
                }
                .subscribeSingle({ authInfo ->
                    handleAuthInfo(authInfo, cardId, ssoNumber)
                    // Runs after handleAuthInfo has already subscribed to the fetchSessionInfo
                    // request, so that request starts before the SSO user id is set.
                    metricPushEvent.setSsoUserId(authInfo.ssoUserId)
                }, { fetchSessionInfo(cardId, ssoNumber) }),
        )
    }
    // endregion

    // region Session Initialization

    private fun fetchSessionInfo(cardTokenId: String?, webSSOTokenId: String?) {
        bindDisposable(
            sessionInfoUseCase.fetchPaymentInfo(cardTokenId, webSSOTokenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle(
                    { cardInfo ->
                        // Save data to share data repository
                        shareDataRepository.sharedData.saveCardInfo(cardInfo)
                        shareDataRepository.sharedData.saveScenarioType(cardInfo.scenarioType)
                        shareDataRepository.sharedData.markInfoLoaded(true)

                        _retryCount.o(StringRes.sessionInfo)

                        // The card info, scenario type and loaded flag are all saved before
                        // openNextScreen is called.
                        EventTracker.openNextScreen(PaySdk.instance.navigator)
                    },
                    { paySdkException: PayException ->
                        handleAuthException(paySdkException)
                        // Runs after handleAuthException, even when that has closed the navigator;
                        // isFullScreen is computed again from the current theme.
                        _sessionState.o(
                            ProgressState(
                                isLoading = false,
                                isFullScreen = !isSessionActive(),
                                destination = ProgressType.LOAD_SESSION,
                            ),
                        )
                    },
                ),
        )
    }
    // endregion

    // region Session State Handling

    private fun isSessionActive(): Boolean {
        shareDataRepository.serviceOptions.sessionOptions?.initThemePreset
        // The result depends only on ColorThemeManager, so it changes once loadAuthToken's success
        // handler calls updateTheme.
        return ColorThemeManager.hasTheme()
    }

    /**
     * Logs first; a fatal error closes the SDK navigator and sets no error event, any other error
     * goes to analytics and errorMessage, and loadingState gets true.
     */
    private fun handleAuthException(paySdkException: PayException) {
        paySdkException.logError()
        if (paySdkException.payError.isErrorIsFatal()) {
            PaySdk.instance.navigator.close()
        } else {
            analyticsUseCase.showCodeError(getErrorMessage(paySdkException.payError))
            _errorMessage.o(paySdkException.payError)
            _loadingState.o(true)
        }
    }

    private fun handleAuthInfo(
        authInfo: AuthUserInfo,
        cardTokenId: String?,
        phoneNumber: String?,
    ) {
        // Both branches end in the same fetchSessionInfo call, with phoneNumber holding the SSO
        // number from loadSession; an unauthenticated user first gets initPaySdk and a binding
        // retry, an authenticated one gets bindProfile only when profile is not null.
        if (!authInfo.isAuthUser) {
            initPaySdk()
            authUseCase.retryBinding()
            fetchSessionInfo(cardTokenId, phoneNumber)
        } else {
            with(authInfo) {
                profile?.let { profile ->
                    authUseCase.bindProfile(profile)
                }
            }
            fetchSessionInfo(cardTokenId, phoneNumber)
        }
    }
    // endregion

    // region Helper Functions

    private fun resolveServiceKind(): ServiceKind {
        val refillOptions = shareDataRepository.serviceOptions.refillOptions
        val cardOptions = shareDataRepository.serviceOptions.refillOptions
        val lewisOptions = shareDataRepository.serviceOptions.lewisOptions
        return ServiceKind.UNKNOWN
    }
    // endregion

    private fun loadAuthToken(cardTokenId: String?, ssoNumber: String?) {
        // Fetches the theme for the card token through themeUseCase's uiThemeTransformer and then
        // themeCacheTransformer; success updates ColorThemeManager and passes true to
        // processingState, failure logs and passes false.
        bindDisposable(
            getSdkUiTheme.fetchSessionInfo(cardTokenId)
                .e(themeUseCase.uiThemeTransformer)
                .e(themeUseCase.themeCacheTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    _sessionState.o(
                        ProgressState(
                            isLoading = true,
                            isFullScreen = !isSessionActive(),
                            destination = ProgressType.LOAD_SESSION,
                        ),
                    )
                }
                .doFinally {
                    // doFinally runs after success, failure or disposal, so a failed theme request
                    // still goes on to loadSession with the same card token and SSO number.
                    loadSession(cardTokenId, ssoNumber)
                }
                .subscribeSingle({ theme ->
                    ColorThemeManager.updateTheme(theme)
                    _processingState.o(true)
                }, { paySdkException: PayException ->
                    paySdkException.logError()
                    _processingState.o(false)
                }),
        )
    }

    override fun onBackClicked() {
        analyticsUseCase.onResendCodeClicked()
    }

    /**
     * Passes false to loadingState after both analytics calls, the opposite of the true given for
     * a non-fatal error in handleAuthException.
     */
    override fun cancel() {
        metricPushEvent.showAlert()
        analyticsUseCase.onTimerExpired()
        _loadingState.o(false)
    }

    override fun onStart() {
        _loadingState.o(false)
        // serviceKind is lateinit and assigned only here, so reading it before onStart throws
        // UninitializedPropertyAccessException.
        serviceKind = resolveServiceKind()
        PaySdk.instance.defaultProvider
        loadSessionFromStorage(ssoNumber = null)
    }

    /**
     * LEWIS shares the service "phone" with PHONE and differs only by the scenario "refillCard",
     * so the service string alone does not tell them apart; UNKNOWN has both fields empty.
     */
    enum class ServiceKind(val service: String, val scenario: String) {
        PHONE("phone", ""),
        BILL("bill", ""),
        LEWIS("phone", "refillCard"),
        UNKNOWN("", ""),
    }
}
