package ru.altavan.feature_auth.impl.presentation.enterCode.sms

internal class ResendDelayCoroutine(
    private val viewModel: SmsCodeViewModel,
) {
    suspend operator fun invoke() {
        // The resend countdown length comes from the screen argument, in seconds.
        viewModel.timerManager.start(viewModel.smsCodeArgument.extraCodeTime)
    }
}
