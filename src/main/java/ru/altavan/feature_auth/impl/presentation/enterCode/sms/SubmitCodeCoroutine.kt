/*
 * Passes the auth manager, the user data interactor and the phone currently in UI state to the
 * view model's auth handler.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

internal class SubmitCodeCoroutine(
    private val viewModel: SmsCodeViewModel,
) {
    suspend operator fun invoke() {
        val smsAuthFlow = viewModel.authManager
        val sessionManager = viewModel.userDataInteractor
        val phone = viewModel.uiState.value.phone

        viewModel.handleAuthAction(smsAuthFlow, sessionManager, phone)
    }
}
