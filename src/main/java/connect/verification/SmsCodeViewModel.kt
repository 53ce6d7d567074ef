/*
 * Runs a browser-based verification against a policies repository. On creation it starts a
 * session, opens the returned authorization URL through a side effect, then waits on the session
 * controller for an authorization code and completes the session with it. Each outcome is written
 * into state as a loading, success or error connection state, with an analytics event when a
 * source is present. A resume during linking arms a one-second timer that reports interruption
 * unless an arriving code cancels it first.
 */
package connect.verification

import analytics.AnalyticsLogger
import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.datetime.DeviceIdProvider
import app.mvi.BaseViewModel
import app.resources2.ResourceIds
import app.result2.Result2
import app.ui.topbar.ProcessingState
import app.verification2.VerificationPoliciesRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionResponse
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionResponse
import ru.altavan.feature_connect_emongolia.api.ConnectEMongoliaArgument
import sessionflow.SessionController

class EMongoliaVerificationViewModel(
    private val argument: ConnectEMongoliaArgument,
    private val application: Application,
    private val verificationPoliciesRepository: VerificationPoliciesRepository,
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
    private val emongoliaVerificationResultInteractor: SessionController,
) : BaseViewModel<ConnectEMongoliaState, VerificationBrowserAction, VerificationEvent>(
    initialState = ConnectEMongoliaState(),
) {

    /**
     * Holds the subscription coroutine launched after a successful start, so onCleared can cancel
     * it.
     */
    private var startSessionJob: Job? = null
    /**
     * Holds the interruption timer armed by onResume. completeSession cancels it and waits for it
     * to end, so a code that arrives in time prevents the failure report.
     */
    private var resumeJob: Job? = null

    /**
     * The session start runs once per view model instance, in viewModelScope. Any Error result
     * ends in the error connection state.
     */
    init {
        viewModelScope.launch {
            val startSessionRequest = VerificationPoliciesStartSessionRequest(
                providerType = VERIFICATION_SERVICE_NAME,
                deviceId = DeviceIdProvider.getDeviceId(application),
            )
            when (val result = verificationPoliciesRepository.startSession(startSessionRequest)) {
                is Result2.Error -> {
                    logger.createErrorLog(
                        message = "EMongolia verification error",
                        errorMessage = result.message.orEmpty(),
                    ).withAction("start_session").send()
                    reportPreStartFailure()
                }

                is Result2.Success -> handleStartResponse(result.data)
            }
        }
    }

    /**
     * Both the session id and the authorization URL must be non-null and non-empty. If either is
     * missing, both values are logged (empty when null) and the browser is never opened.
     */
    private suspend fun handleStartResponse(startResponse: VerificationPoliciesStartSessionResponse) {
        val sessionId = startResponse.data?.sessionId
        val authorizationUrl = startResponse.data?.sessionData?.authorizationUrl
        if (sessionId.isNullOrEmpty() || authorizationUrl.isNullOrEmpty()) {
            logger.createErrorLog(
                message = "EMongolia verification error",
                errorMessage = "Session properties are not full",
            ).withAction("start_session")
                .withField("session_id", sessionId.orEmpty())
                .withField("authorization_url", authorizationUrl.orEmpty())
                .send()
            reportPreStartFailure()

            return
        }

        // The order is: close on the controller for this id, then the browser side effect, then
        // the loading state, then the subscription.
        emongoliaVerificationResultInteractor.close(sessionId)
        emitSideEffect(
            VerificationBrowserAction.ShowVerificationBrowser(
                url = Uri.parse(authorizationUrl),
            ),
        )
        // Setting isLinkingInProcess to true is what lets onResume arm the interruption timer when
        // the user comes back from the browser.
        updateState {
            it.copy(
                connectionState = ConnectionState.Result2(
                    loaderState = ProcessingState.Loading,
                    titleResId = ResourceIds.verificationLoadingMessage,
                ),
                isLinkingInProcess = true,
            )
        }

        // The subscription runs in its own job so that this method returns. Every code delivered
        // for this session triggers completeSession with the same id.
        startSessionJob = viewModelScope.launch {
            emongoliaVerificationResultInteractor.subscribe(sessionId) { authCode ->
                completeSession(sessionId, authCode)
            }
        }
    }

    private suspend fun completeSession(sessionId: String, authCode: String) {
        // If the timer has already fired, the error state is already set. Completion still
        // proceeds and can replace that state with success.
        resumeJob?.cancelAndJoin()
        val completeSessionRequest = VerificationPoliciesCompleteSessionRequest(
            authorizationCode = authCode,
            sessionId = sessionId,
        )

        when (val result = verificationPoliciesRepository.completeSession(completeSessionRequest)) {
            is Result2.Error -> {
                logger.createErrorLog(
                    message = "EMongolia verification error",
                    errorMessage = result.message.orEmpty(),
                ).withAction("complete_session").send()
                reportPreStartFailure()
            }

            is Result2.Success -> handleCompleteResponse(result.data)
        }
    }

    /**
     * A missing data object or a missing statusInfo is treated the same way and reported as a
     * failure.
     */
    private suspend fun handleCompleteResponse(startResponse: VerificationPoliciesCompleteSessionResponse) {
        val statusInfo = startResponse.data?.statusInfo
        if (statusInfo == null) {
            logger.createErrorLog(
                message = "EMongolia verification error",
                errorMessage = "Session status is empty",
            ).withAction("complete_session").send()
            reportPreStartFailure()

            return
        }

        handleStatusInfoRestriction(statusInfo)
    }

    private suspend fun handleStatusInfoRestriction(
        statusInfo: VerificationPoliciesCompleteSessionResponse.Data.StatusInfo,
    ) {
        // Only the exact string "None" counts as unrestricted. Any other value, including a
        // different case such as "none", reports failure.
        if (statusInfo.restrictionReason != RESTRICTION_REASON_NONE) {
            reportPreStartFailure()
            return
        }

        // Clearing isLinkingInProcess here makes later resumes do nothing.
        updateState {
            it.copy(
                connectionState = ConnectionState.Result2(
                    loaderState = ProcessingState.Success(),
                    titleResId = ResourceIds.verificationSuccessMessage,
                    subTitleResId = ResourceIds.verificationSuccessDescription,
                ),
                isLinkingInProcess = false,
            )
        }
        logAnalyticsEvent("verify_pre-start_success")
    }

    /**
     * Sets only the error state and leaves isLinkingInProcess unchanged, so a later resume can arm
     * the timer again.
     */
    private suspend fun reportPreStartFailure() {
        updateState {
            it.copy(connectionState = ConnectionState.VerificationError)
        }

        logAnalyticsEvent("verify_pre-start_fail")
    }

    /**
     * Returning to the screen matters only while linking is in progress; otherwise nothing
     * happens.
     */
    private fun onResume() {
        if (!currentState.isLinkingInProcess) {
            return
        }

        // Cancelling first means repeated resumes restart the one-second window instead of
        // stacking several timers.
        resumeJob?.cancel()
        resumeJob = viewModelScope.launch {
            // give a pending authorization callback time to cancel this job
            // before the session is treated as interrupted
            delay(1000)

            logger.createErrorLog(
                message = "EMongolia verification error",
                errorMessage = "Session was interrupted",
            ).withAction("complete_session").send()

            reportPreStartFailure()
        }
    }

    /**
     * Back navigation only closes the browser flow and passes no result on.
     */
    private fun emitInitialState() {
        viewModelScope.launch {
            emitSideEffect(VerificationBrowserAction.Close)
        }
    }

    /**
     * When a result key exists, the continue notification is emitted before Close in the same
     * coroutine, so consumers see them in that order. Without a key, only Close is emitted.
     */
    private fun emitSessionResult() {
        viewModelScope.launch {
            argument.onVerificationCompletedResultKey?.let {
                emitSideEffect(
                    VerificationBrowserAction.NotifyContinueAfterVerification(
                        resultKey = it,
                        source = argument.source,
                    )
                )
            }
            emitSideEffect(VerificationBrowserAction.Close)
        }
    }

    override fun handleEvent(message: VerificationEvent) {
        when (message) {
            VerificationEvent.OnNavigateBack -> {
                emitInitialState()
            }

            VerificationEvent.OnVerificationCompleted -> {
                emitSessionResult()
            }

            VerificationEvent.OnResume -> {
                onResume()
            }
        }
    }

    /**
     * Nothing is logged when the argument has no source; the source becomes the label and the
     * service name the category.
     */
    private suspend fun logAnalyticsEvent(name: String) {
        argument.source?.let {
            analyticsLogger.logEvent(
                name,
                parameters = mapOf(
                    "EventLabel" to it,
                    "EventCategory" to VERIFICATION_SERVICE_NAME,
                ),
            )
        }
    }

    /**
     * Cancels the subscription and any pending interruption timer when the view model is cleared.
     */
    override fun onCleared() {
        startSessionJob?.cancel()
        resumeJob?.cancel()
    }

    companion object {
        /**
         * Compared against statusInfo.restrictionReason to decide success.
         */
        private const val RESTRICTION_REASON_NONE = "None"
        /**
         * Sent as the provider type when starting a session and used as the analytics event
         * category.
         */
        private const val VERIFICATION_SERVICE_NAME = "EMongolia"
    }
}
