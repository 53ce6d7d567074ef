/*
 * Renders the SMS code entry screen from an SmsCodeState and reports user actions as SmsCodeEvent
 * values through one onEvent callback. SmsCodeView wraps the content in the theme and a Scaffold
 * with a back or support toolbar and a resend bar, and stacks a loading spinner above it.
 * SmsCodeContent draws the title, the optional subtitle and the code field. It also moves focus
 * and the keyboard to the field each time the phone changes. Apart from the focus requester, these
 * composables keep no state of their own.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import app.authcode.CodeToolbar
import app.authcode.ResendCode
import app.config.DesignSystem
import kotlinx.coroutines.delay
import resources.R
import theme.AppTheme
import theme.components.MobileCodeTextField
import theme.components.PanelSpinner
import modifier2.testId

@Composable
fun SmsCodeContent(
    state: SmsCodeState,
    onEvent: (SmsCodeEvent) -> Unit,
    paddingValues: PaddingValues
) {
    // The requester is remembered so the same instance survives recompositions; the text field and
    // the launched effect below must share this one object.
    val focusRequester = remember { FocusRequester() }
    // The controller may be null, which is why the effect below uses safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on onEvent, so the wrapper lambda is rebuilt only when the callback changes and the
    // text field gets a stable onValueChange between recompositions.
    val onCodeChanged = remember(onEvent) {
        { newValue: TextFieldValue -> onEvent(SmsCodeEvent.OnCodeChanged(newValue)) }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.top))
        Text(
            text = stringResource(R.string.enter_code_to_start_using_the_app),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))
        // formatArgs is spread back into varargs; a null descriptor yields null, and Text is
        // then still composed with an empty string.
        val subtitleText = state.subtitleText?.let { descriptor ->
            stringResource(descriptor.id, *descriptor.formatArgs)
        }
        // This Text is composed even when the subtitle is null, so it keeps its place in the
        // column.
        Text(
            text = subtitleText.orEmpty(),
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.horizontal),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.subtitle
        )
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))
        // The field is controlled: it shows state.code and forwards each edit as OnCodeChanged, so
        // typed text appears only after the caller supplies a state with the new value.
        MobileCodeTextField(
            value = state.code,
            status = state.smsCodeFieldState,
            maxLength = state.maxLength,
            focusRequester = focusRequester,
            onValueChange = onCodeChanged
        )
    }
    
    // Reset focus and keyboard, then focus the code field and show the keyboard again
    LaunchedEffect(state.phone) {
        // Keyed on state.phone, the sequence runs on first composition and runs again each time
        // the phone changes, cancelling any pending run.
        val firstDelay = 200L
        val secondDelay = 200L
        
        // The total wait is 400 ms: 200 ms before focus is released and 200 more before it is
        // requested again.
        delay(firstDelay)
        focusRequester.freeFocus()
        keyboardController?.hide()
        
        delay(secondDelay)
        // LaunchedEffect starts after composition, so by now the requester is attached to the
        // MobileCodeTextField composed above.
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}


@Composable
fun SmsCodeView(
    state: SmsCodeState,
    onEvent: (SmsCodeEvent) -> Unit
) {
    AppTheme {
        Box(
            modifier = Modifier.Companion.testId("SmsCodeScreen"),
            contentAlignment = Alignment.Companion.TopStart
        ) {
            
            // The Scaffold passes its inner padding to SmsCodeContent, so the body sits between
            // the toolbar and the resend bar. Only the toolbar icon depends on
            // isSupportMessagingFallback: true shows R.drawable.support and false shows
            // arrow_back. Either way, a click sends OnBackClicked.
            Scaffold(
                modifier = Modifier.Companion.statusBarsPadding().navigationBarsPadding(),
                topBar = {
                    CodeToolbar(
                        phoneRes = if (state.isSupportMessagingFallback) R.drawable.support else R.drawable.arrow_back,
                        onClick = { onEvent(SmsCodeEvent.OnBackClicked) }
                    )
                },
                bottomBar = {
                    ResendCode(
                        state.resendTime,
                        onClick = { onEvent(SmsCodeEvent.OnResendClicked) }
                    )
                },
                containerColor = DesignSystem.colors.background.primary,
                content = { padding ->
                    SmsCodeContent(
                        state = state,
                        onEvent = onEvent,
                        paddingValues = padding
                    )
                }
            )

            // The spinner is placed after the Scaffold inside the Box, so it is stacked above the
            // whole screen while isLoading is true.
            PanelSpinner(isVisible = state.isLoading)
        }
    }
}
