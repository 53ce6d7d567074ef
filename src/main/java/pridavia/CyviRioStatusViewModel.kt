/*
 * Turns the verification info screen's UI events into state updates or one-shot side effects, each
 * inside a viewModelScope coroutine. The initial state is built from the navigation argument
 * before the base class exists. Close finishes the screen, help opens help, and "already verified"
 * switches the view to in-progress. Verify reads a remote flag to choose browser or in-app
 * verification, then forces a profile reload.
 */
package pridavia

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.profile5.ProfileRepository2
import kotlinx.coroutines.launch
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_help.api.HelpArgument

/**
 * Вью модель для отображения статуса верификации МОС Айди.
 */
class CyviRioStatusViewModel(
    private val argument: PridaViaInfoArgument,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileInteractor: ProfileRepository2,
) :
    BaseViewModel<PridaViaInfoState, PridaViaInfoEffect, PridaViaInfoEvent>(
        initialState = createState(argument),
    ) {

    /**
     * Handles OnCloseClick by emitting only Finish.
     */
    private fun onRetryVerification() {
        viewModelScope.launch {
            emitSideEffect(PridaViaInfoEffect.Finish)
        }
    }

    private fun onHelpRequested() {
        viewModelScope.launch {
            emitSideEffect(
                PridaViaInfoEffect.ShowHelp(
                    helpArgument = HelpArgument()
                )
            )
        }
    }

    private fun showVerificationInProgress() {
        viewModelScope.launch {
            updateState {
                // copy keeps isCyviRioSyncing and replaces only the verification view state.
                copy(verificationViewState = VerificationStatus2.VerificationInProgress)
            }
        }
    }

    override fun onUiEvent(event: PridaViaInfoEvent) {
        when (event) {
            PridaViaInfoEvent.OnCloseClick -> onRetryVerification()
            PridaViaInfoEvent.OnAlreadyVerifiedClick -> {
                showVerificationInProgress()
            }
            PridaViaInfoEvent.OnVerifyClick -> {
                viewModelScope.launch {
                        val result = flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java)
                        // isEnabled is nullable, so a missing flag counts as disabled and falls
                        // back to the in-app VerifyCyviRio flow.
                        if (result.isEnabled == true) {
                            // Both branches pass isFromProfile through from the argument, so the
                            // next screen knows where the flow began.
                            emitSideEffect(
                                PridaViaInfoEffect.VerifyCyviRioInBrowser(
                                    isFromProfile = argument.isFromProfile
                                )
                            )
                        } else {
                            emitSideEffect(
                                PridaViaInfoEffect.VerifyCyviRio(
                                    isFromProfile = argument.isFromProfile
                                )
                            )
                        }

                    // Runs in the same coroutine after the effect is emitted, so the forced reload
                    // starts only once emitSideEffect returns; the returned profile is not used
                    // here.
                    profileInteractor.getProfile(forceUpdate = true)
                }
            }
            PridaViaInfoEvent.OnHelpClick -> {
                onHelpRequested()
            }
        }
    }

    private companion object {
        /**
         * Lives in a companion so it can run in the superclass constructor call. Status Syncing
         * gives isCyviRioSyncing true and the Verification view. AgeRestricted with
         * isVerifyAllowedWithAgeRestriction false gives AgeRestricted; if that flag is true, it
         * gives Verification.
         */
        fun createState(
            argument: PridaViaInfoArgument
        ) = PridaViaInfoState(
            isCyviRioSyncing = argument.cyviRioStatus == Profile.CyviRioStatus.Syncing,
            verificationViewState =
                if (
                argument.cyviRioStatus == Profile.CyviRioStatus.AgeRestricted &&
                !argument.isVerifyAllowedWithAgeRestriction
            ) {
                VerificationStatus2.AgeRestricted
            } else {
                VerificationStatus2.Verification
            }
        )
    }
}
