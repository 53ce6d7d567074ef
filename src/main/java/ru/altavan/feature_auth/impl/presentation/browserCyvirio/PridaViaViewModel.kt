/*
 * Drives a browser verification screen. On creation it either exchanges a passed-in authorization
 * code for a connection state, or reads a remote config and sends a browser URL chosen from the
 * stage argument. If that config is incomplete, it reports an error and finishes instead. Later
 * user actions arrive through onEvent and become side effects or state updates. On resume the
 * profile is refetched, and its status either returns the screen to the verification state or
 * finishes it.
 */
package ru.altavan.feature_auth.impl.presentation.browserCyvirio

import androidx.lifecycle.viewModelScope
import app.browser.cyvirio.BrowserCyviRioState
import app.browser.cyvirio.CyviRioConnectionState
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.phone2.DeeplinkRedirectResolver
import app.profile5.ProfileRepository2
import app.result2.Result2
import auth.verification.CyviRioVerifier
import kotlinx.coroutines.launch
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.PridaViaConfig
import ru.altavan.data_mos_id_verification.api.entity.PridaViaResponse
import ru.altavan.feature_auth.api.PridaViaStageArgument

/**
 * ViewModel for CyviRio verification
 */
internal class PridaViaViewModel(
    verificationStage: PridaViaStageArgument,
    code: String?,
    isFromLeading: Boolean,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val cyviRioUrlInteractor: DeeplinkRedirectResolver,
    private val pridaViaRepository: CyviRioVerifier,
    private val profileInteractor: ProfileRepository2,
    private val dataStoreRepository: AppDataStore,
) : BaseViewModel<BrowserCyviRioState, BrowserCyviRioSideEffect, BrowserCyviRioAction>(
    BrowserCyviRioState(),
) {

    private val stageArgument = verificationStage
    private val initialCode = code
    private val fromLeading = isFromLeading

    /**
     * A non-null code skips the config entirely. Otherwise all three config fields must be
     * non-empty: an empty mosScope alone, for example, routes to showVerificationStart.
     */
    init {
        viewModelScope.launch {
            if (initialCode != null) {
                verifyCyviRioCode(initialCode)
            } else {
                val config = flagrConfigRepository.getFlagrConfig(PridaViaConfig::class.java)
                
                if (!config.mosRedirectUri.isNullOrEmpty() &&
                    !config.mosBaseUrlAuth.isNullOrEmpty() &&
                    !config.mosScope.isNullOrEmpty()
                ) {
                    processVerificationConfig(config)
                } else {
                    showVerificationStart()
                }
            }
        }
    }

    private fun checkProfileCyviRioStatus() {
        viewModelScope.launch {
            // Any non-Success result gives a null status. A null status matches neither branch
            // below, so the screen is left unchanged.
            val status = (profileInteractor.getProfile(true) as? Result2.Success)?.data?.cyviRioStatus
            // Both pending statuses show the verification state. Only Syncing also raises the
            // isCyviRioSyncing flag.
            if (status in pendingStatuses) {
                updateState {
                    it.copy(
                        connectionState = CyviRioConnectionState.Verification,
                        isCyviRioSyncing = status == Profile.CyviRioStatus.Syncing,
                    )
                }
            } else if (status == Profile.CyviRioStatus.AgeRestricted || status == Profile.CyviRioStatus.Restricted ||
                status == Profile.CyviRioStatus.OK) {
                sendSideEffect(BrowserCyviRioSideEffect.Finish(isNeedVerification = false))
            }
        }
    }

    private suspend fun verifyCyviRioCode(initialCode: String) {
        // The redirect scheme is resolved before the call and passed along as its schema.
        val redirectUri = cyviRioUrlInteractor.resolveScheme()

        when (val result = pridaViaRepository.verifyCyviRio(authorizationCode = initialCode,
                schema = redirectUri, isFromLeading = fromLeading)) {
            is Result2.Success -> {
                val connectionState = when (result.data.status) {
                    // A null status is treated the same as OK and yields Success.
                    PridaViaResponse.Status.OK, null -> CyviRioConnectionState.Success

                    PridaViaResponse.Status.VerificationRequired -> CyviRioConnectionState.Verification

                    PridaViaResponse.Status.AgeRestricted -> CyviRioConnectionState.AgeRestricted

                    PridaViaResponse.Status.Syncing -> CyviRioConnectionState.VerificationInProgress
                }

                updateState { it.copy(connectionState = connectionState) }

                // The from-leading flag is cleared only after a successful exchange. On Error it
                // is left as stored.
                dataStoreRepository.setFromLeading(false)
            }

            is Result2.Error -> updateState { it.copy(connectionState = CyviRioConnectionState.Error) }
        }
    }

    /**
     * Always sends ShowError first and then finishes with isNeedVerification false, so the error
     * is emitted before the screen closes.
     */
    private suspend fun showVerificationStart() {
        sendSideEffect(BrowserCyviRioSideEffect.ShowError)
        sendSideEffect(BrowserCyviRioSideEffect.Finish(isNeedVerification = false))
    }

    private suspend fun processVerificationConfig(config: PridaViaConfig) {

        // A Verify stage not opened from the profile uses mosProfileApproveUrl. If that URL is
        // null or empty, it falls back to the error-and-finish path.
        if (stageArgument is PridaViaStageArgument.Verify && !stageArgument.isFromProfile) {
            config.mosProfileApproveUrl?.takeIf { it.isNotEmpty() }?.let { approveUrl ->
                sendSideEffect(
                    BrowserCyviRioSideEffect.ShowBrowser(approveUrl),
                )
            } ?: run {
                showVerificationStart()
            }
        } else {
            val indentifyApproveUrl = config.mosProfileUrl

            // A Verify stage reaches this line only when opened from the profile. It then prefers
            // mosProfileUrl, while every other stage always uses the built authorization URL.
            if (stageArgument is PridaViaStageArgument.Verify && !indentifyApproveUrl.isNullOrEmpty()) {
                sendSideEffect(
                    BrowserCyviRioSideEffect.ShowBrowser(indentifyApproveUrl),
                )
            } else {
                // Fallback to the authorization url
                val approveUrl = cyviRioUrlInteractor.buildAuthorizationUrl()

                sendSideEffect(
                    BrowserCyviRioSideEffect.ShowBrowser(approveUrl),
                )
            }
        }
    }

    /**
     * Only moves the state to in-progress. No profile or network check happens here.
     */
    private fun setVerificationInProgress() {
        viewModelScope.launch {
            updateState {
                it.copy(connectionState = CyviRioConnectionState.VerificationInProgress)
            }
        }
    }

    private fun sendVerificationFailure() {
        viewModelScope.launch {
            sendSideEffect(BrowserCyviRioSideEffect.Finish(isNeedVerification = false))
        }
    }

    private fun sendVerificationSuccess() {
        viewModelScope.launch {
            sendSideEffect(BrowserCyviRioSideEffect.Finish(isNeedVerification = true))
        }
    }

    private fun sendRetry() {
        viewModelScope.launch {
            sendSideEffect(BrowserCyviRioSideEffect.ShowHelpSheet)
        }
    }

    /**
     * Each handler launches its own coroutine in viewModelScope. OnCloseClick finishes with
     * isNeedVerification false and OnVerifyClick with true.
     */
    override fun onEvent(event: BrowserCyviRioAction) {
        when (event) {
            is BrowserCyviRioAction.OnCloseClick -> sendVerificationFailure()
            BrowserCyviRioAction.OnVerifyClick -> sendVerificationSuccess()
            BrowserCyviRioAction.OnWriteToSupportClick -> sendRetry()
            BrowserCyviRioAction.OnResume -> checkProfileCyviRioStatus()
            BrowserCyviRioAction.OnAlreadyVerifiedClick -> setVerificationInProgress()
        }
    }

    /**
     * Profile statuses that keep the user on the verification state when the screen resumes.
     */
    private companion object {
        val pendingStatuses = listOf(
            Profile.CyviRioStatus.VerificationRequired,
            Profile.CyviRioStatus.Syncing,
        )
    }

}
