/*
 * Finishes a successful code entry: hides the keyboard, shows the field as successful, waits,
 * fetches a forced-fresh profile, saves its name, then passes the profile, possibly null, to the
 * view model.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import app.result2.getOrNull
import kotlinx.coroutines.delay
import theme.components.StatusKind

internal class ProfileLoadCoroutine(
    private val viewModel: SmsCodeViewModel,
) {
    suspend operator fun invoke() {
        viewModel.emitEffect(SmsCodeEffect.HideKeyboard)
        viewModel.updateState { copy(isLoading = false, smsCodeFieldState = StatusKind.SUCCESS) }
        // Keep the success state visible briefly before loading the profile
        delay(500L)

        val profileResponse = viewModel.profileRepository.getProfile(forceUpdate = true).getOrNull()
        if (profileResponse != null) {
            try {
                // A missing name is saved as empty; any failure is only logged, so handleProfile
                // still runs.
                viewModel.pushWooshRepository.saveUserName(profileResponse.name ?: "")
            } catch (error: Throwable) {
                viewModel.smsLogger.onPushwooshTagsError(error)
            }
        }

        viewModel.handleProfile(profileResponse)
    }
}
