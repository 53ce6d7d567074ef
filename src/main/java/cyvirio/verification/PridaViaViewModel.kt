/*
 * Runs a two-step verification session for the screen. Starting asks the repository for a session,
 * opens the returned authorization URL through a side effect, moves to an awaiting state and
 * subscribes through the interactor for a callback URL. That callback completes the session, and
 * the returned status becomes the view content. resultJob holds the subscription and interruptJob
 * holds a one-second timer started on resume while still awaiting. Repository errors are logged
 * and turned into a status-check effect carrying the status code.
 */
package cyvirio.verification

import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.datetime.DeviceIdProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sessionflow.SessionController as PridaViaResultInteractor
import app.mvi.BaseViewModel
import app.result2.Result2
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesCompleteSessionResponse
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionRequest
import ru.altavan.data_verification_policies.api.entity.VerificationPoliciesStartSessionResponse
import app.verification2.VerificationPoliciesRepository

/**
 * Starts with Loading content; every later state change copies the current state and replaces only
 * its content.
 */
internal class PridaViaViewModel(
    private val application: Application,
    private val verificationPoliciesRepository: VerificationPoliciesRepository,
    private val logger: Logger,
    private val pridaViaResultInteractor: PridaViaResultInteractor
) : BaseViewModel<PridaViaState, PridaViaEffect, PridaViaAction>(
    PridaViaState(ViewStateContent.Loading)
) {
    /**
     * Holds the callback subscription from the last successful start; it is replaced each time a
     * session starts.
     */
    private var resultJob: Job? = null
    /**
     * Holds the delayed interrupt timer from onResume, so a later resume or a completion can
     * cancel it.
     */
    private var interruptJob: Job? = null

    override fun handleEvent(event: PridaViaAction) {
        when (event) {
            PridaViaAction.StartSession -> startSession()
            PridaViaAction.Reset -> resetState()

            PridaViaAction.Dismiss -> {
                viewModelScope.launch {
                    emitSideEffect(PridaViaEffect.Confirm)
                }
            }

            PridaViaAction.Start -> onResume()
        }
    }

    /**
     * Cancels both jobs when the view model is cleared; either may be null if its step never ran.
     */
    override fun onCleared() {
        resultJob?.let {
            it.cancel()
        }
        interruptJob?.let {
            it.cancel()
        }
    }

    private fun startSession() {
        viewModelScope.launch {
            // Waits for the previous subscription to finish cancelling before the new session
            // starts, so an old session's callback cannot complete after a restart.
            resultJob?.cancelAndJoin()
            val request = VerificationPoliciesStartSessionRequest(
                providerType = VERIFICATION_METHOD,
                deviceId = DeviceIdProvider.getDeviceId(application)
            )
            when (val response = verificationPoliciesRepository.startSession(request)) {
                is Result2.Error -> {
                    // A null status code logs an empty message and passes null on to the effect.
                    logger.createErrorLog(LOG_TAG, response.statusCode?.toString() ?: "")
                        .withAction("start_session")
                        .send()
                    emitSideEffect(PridaViaEffect.CheckCyviRioStatus(response.statusCode))
                }

                is Result2.Success -> {
                    handleStartSessionResponse(response.data)
                }
            }
        }
    }

    private fun resetState() {
        viewModelScope.launch {
            emitSideEffect(PridaViaEffect.BackAction)
        }
    }

    /**
     * Acts only while content is Failure, the awaiting state set after a successful start. If no
     * callback cancels the timer within one second of resuming, the session is logged as
     * interrupted and content becomes Prompt. Each resume cancels the pending timer first, so only
     * one runs.
     */
    private fun onResume() {
        if (currentState.content is ViewStateContent.Failure) {
            interruptJob?.cancel()
            interruptJob = viewModelScope.launch {
                delay(1_000)
                logger.createErrorLog(LOG_TAG, "Session was interrupted")
                    .withAction("complete_session")
                    .send()
                updateState { toIdleState(it) }
            }
        }
    }

    private suspend fun completeSession(sessionId: String, callbackUrl: String) {
        // Stops the interrupt timer before the request so an arriving callback is not overridden
        // by the resume reset.
        interruptJob?.cancelAndJoin()
        val request = VerificationPoliciesCompleteSessionRequest(
            authorizationCode = callbackUrl,
            sessionId = sessionId
        )
        when (val response = verificationPoliciesRepository.completeSession(request)) {
            is Result2.Error -> {
                logger.createErrorLog(LOG_TAG, response.statusCode?.toString() ?: "")
                    .withAction("complete_session")
                    .send()
                emitSideEffect(PridaViaEffect.CheckCyviRioStatus(response.statusCode))
            }

            is Result2.Success -> {
                handleCompleteSessionResponse(response.data)
            }
        }
    }

    private suspend fun handleCompleteSessionResponse(response: VerificationPoliciesCompleteSessionResponse) {
        // A missing status, from either null data or null statusInfo, falls back to Prompt
        // content.
        val statusInfo = response.data?.statusInfo
        if (statusInfo != null) {
            handleSessionStatus(statusInfo)
        } else {
            logger.createErrorLog(LOG_TAG, "Session status is empty")
                .withAction("complete_session")
                .send()
            updateState { toIdleState(it) }
        }
    }

    private suspend fun handleStartSessionResponse(response: VerificationPoliciesStartSessionResponse) {
        val sessionId = response.data?.sessionId
        val authorizationUrl = response.data?.sessionData?.authorizationUrl
        // Both values must be non-null and non-empty; otherwise the effect carries a null status
        // code.
        if (sessionId.isNullOrEmpty() || authorizationUrl.isNullOrEmpty()) {
            logger.createErrorLog(LOG_TAG, "Session properties are not full")
                .withAction("start_session")
                .withField("session_id", sessionId ?: "")
                .withField("authorization_url", authorizationUrl ?: "")
                .send()
            emitSideEffect(PridaViaEffect.CheckCyviRioStatus(null))
        } else {
            // Calls close with the new session id before the URL is opened and the subscription
            // begins.
            pridaViaResultInteractor.close(sessionId = sessionId)
            emitSideEffect(PridaViaEffect.BuySolteTiaAction(url = Uri.parse(authorizationUrl)))
            updateState { toAwaitingState(it) }
            // The subscription runs in its own job, so this coroutine ends while the callback
            // later runs completeSession inside it.
            resultJob = viewModelScope.launch {
                pridaViaResultInteractor.subscribe(sessionId) { callbackUrl ->
                    completeSession(sessionId, callbackUrl)
                }
            }
        }
    }

    private suspend fun handleSessionStatus(sessionStatusInfo: VerificationPoliciesCompleteSessionResponse.Data.StatusInfo) {
        // Only an exact "None" restriction reason gives Success. For example, status Verified or
        // NotRequired gives isVerified true and any other status gives false. Any other reason
        // gives Idle regardless of status.
        val content = if (sessionStatusInfo.restrictionReason == RESTRICTION_REASON_NONE) {
            ViewStateContent.Success(
                isVerified = sessionStatusInfo.status in ALLOWED_STATUSES
            )
        } else {
            ViewStateContent.Idle
        }
        updateState { applyState(content = content, state = it) }
    }

    /**
     * The awaiting phase is stored as Failure content, which is what onResume checks for.
     */
    private fun toAwaitingState(state: PridaViaState): PridaViaState {
        return state.copy(content = ViewStateContent.Failure)
    }

    /**
     * Idle here means Prompt content, not ViewStateContent.Idle.
     */
    private fun toIdleState(state: PridaViaState): PridaViaState {
        return state.copy(content = ViewStateContent.Prompt)
    }

    private fun applyState(
        content: ViewStateContent,
        state: PridaViaState,
    ): PridaViaState {
        return state.copy(content = content)
    }

    private companion object {
        private const val LOG_TAG = "Mos ID verification error"
        /**
         * Sent as the provider type in every start-session request.
         */
        private const val VERIFICATION_METHOD = "CyviRio"
        private const val RESTRICTION_REASON_NONE = "None"
        private val ALLOWED_STATUSES = listOf(
            VerificationPoliciesCompleteSessionResponse.Data.StatusInfo.Status.Verified,
            VerificationPoliciesCompleteSessionResponse.Data.StatusInfo.Status.NotRequired
        )
    }
}
