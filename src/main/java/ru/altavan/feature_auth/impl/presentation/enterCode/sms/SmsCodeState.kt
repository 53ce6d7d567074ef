/*
 * Immutable UI state for the SMS code screen; the defaults describe an idle, empty four-digit code
 * field with no subtitle.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import androidx.compose.ui.text.input.TextFieldValue
import theme.components.StatusKind

data class SmsCodeState(
    val phone: String,
    val isLoading: Boolean = false,
    val smsCodeFieldState: StatusKind = StatusKind.DEFAULT,
    val code: TextFieldValue = TextFieldValue(),
    val maxLength: Int = 4,
    val resendTime: String? = null,
    val isSupportMessagingFallback: Boolean = false,
    val subtitleText: FormattedText? = null,
) {
    /**
     * This is not a data class, so equality is by reference, and two SmsCodeState values holding
     * separately built FormattedText objects never compare equal.
     */
    class FormattedText(
        val id: Int,
        vararg val formatArgs: Any
    )
}
