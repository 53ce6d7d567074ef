/*
 * Drives the account deletion screen. UI events arrive through handleEvent, and each handler
 * launches a coroutine that either updates the shared screen state or emits a one-shot effect.
 * Typing stores the code, and the delete button is enabled only when the code is exactly four
 * characters long. Submitting compares that code with the last four digits of the stored
 * preference value. On a match it deletes the account and finishes the screen; on a mismatch it
 * clears the field and flags an error.
 */
package app.deleteaccount

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.deeplink2.DeeplinkHandler
import app.deeplink2.PaymentFlow
import app.mvi.BaseViewModel
import app.profile5.ProfileRepository2
import app.result2.Result2
import core.subscription.UserPreferences
import kotlinx.coroutines.launch
import profile.ProfileLogger

internal class AccountDeletionViewModel(
    private val encryptedSettingsRepository: UserPreferences,
    private val profileInteractor: ProfileRepository2,
    private val profileLogger: ProfileLogger,
    private val appRepository: PaymentFlow,
    private val appDeeplinkHandler: DeeplinkHandler,
    ) :
    BaseViewModel<DeleteAccountState, DeleteAccountEffect, DeleteAccountEvent>(
        initialState = DeleteAccountState()
    ) {

    companion object {}

    override fun handleEvent(event: DeleteAccountEvent) {
        when (event) {
            is DeleteAccountEvent.OnClose -> loadInitialState()
            is DeleteAccountEvent.OnCodeChanged -> setProfile(event.code)
            is DeleteAccountEvent.OnSubmit -> verifyAndDelete()
        }
    }

    private fun loadInitialState() {
        viewModelScope.launch {
            emitSideEffect(DeleteAccountEffect.Back)
        }
    }

    private fun verifyAndDelete() {
        viewModelScope.launch {
            updateState { copy(isLoading = true) }
            profileLogger.onDeleteAccountClicked()

            val currentCode = currentState.code.text
            // The entered code has to match the last four digits of the stored value
            val serverCode = encryptedSettingsRepository.getLocale()
                .filter { it.isDigit() }
                .takeLast(4)

            // Only digits count. For example, "12-3456" filters to "123456", which leaves "3456".
            // A stored value with fewer than four digits gives a shorter string, so a
            // four-character code can never match it.
            if (serverCode == currentCode) {
                when (val result = profileInteractor.deleteAccount()) {
                    is Result2.Success -> {
                        profileLogger.onDeleteAccountSucceeded()
                        // Finish is emitted only after awaitConfirmation and reset have both
                        // returned.
                        appRepository.awaitConfirmation()
                        appDeeplinkHandler.reset()
                        emitSideEffect(DeleteAccountEffect.Finish)
                    }

                    is Result2.Error -> {
                        // A null statusCode becomes an empty string, so no toast is shown. The log
                        // then falls back to customServerExceptionCode, or to an empty string if
                        // that is null too.
                        val error = result.statusCode?.toString().orEmpty()
                        if (error.isNotEmpty()) {
                            emitSideEffect(
                                DeleteAccountEffect.ShowErrorToast(
                                    message = error
                                )
                            )
                        }
                        val errorCodeToLog = error.ifEmpty {
                            result.customServerExceptionCode.orEmpty()
                        }
                        profileLogger.onDeleteAccountFailed(errorCodeToLog)
                    }

                }
                // Both result branches reach this line, so the loading flag is cleared after
                // success as well.
                updateState { copy(isLoading = false) }

            } else {
                profileInteractor.compareValues(currentCode, serverCode)
                emitSideEffect(
                    DeleteAccountEffect.ShowErrorToast()
                )
                updateState { copy(code = TextFieldValue(""), isLoading = false, isError = true) }
            }
        }
    }

    /**
     * Every edit clears isError, so the error from a mismatch disappears as soon as the user types
     * again.
     */
    private fun setProfile(code: TextFieldValue) {
        viewModelScope.launch {
            updateState {
                copy(
                    code = code,
                    isDeleteButtonEnabled = code.text.length == 4,
                    isError = false
                )
            }
        }
    }
}
