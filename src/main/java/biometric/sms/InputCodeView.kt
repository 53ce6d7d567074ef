/*
 * Renders the screen for entering an SMS code from an InputCode state and reports every user
 * action as a ViewEvent through onEvent. The screen never changes the state itself. Back, resend
 * and each edit of the code become OnNavigateBack, OnResendCodeClick and OnCodeChanged events. The
 * field shows state.code, so a typed value appears only once a new state arrives. A keyed effect
 * resets focus and the soft keyboard each time the phone number changes.
 */
package biometric.sms

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import kotlinx.coroutines.delay
import modifier2.testId
import ralletra.ConnectionState
import ralletra.ViewEvent
import theme.AppTheme
import theme.components.MobileCodeTextField

@Composable
internal fun InputCodeView(state: ConnectionState.InputCode, onEvent: (ViewEvent) -> Unit) {
    AppTheme {
        Box(modifier = Modifier.testId("BiometricSmsCodeScreen")) {
            // The status-bar and navigation-bar padding keeps the toolbar and the resend area
            // clear of the system bars. Scaffold's paddingValues are passed down so the content
            // does not slide under either bar.
            Scaffold(
                modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
                topBar = {
                    CodeToolbar(
                        iconRes = DrawableIds.biometricToolbarImage,
                        onClick = { onEvent(ViewEvent.OnNavigateBack) },
                    )
                },
                bottomBar = {
                    ResendCode(
                        resendTime = state.resendTime,
                        onClick = {
                            onEvent(ViewEvent.OnResendCodeClick)
                        },
                    )
                },
                containerColor = DesignSystem.colors.background.primary,
                content = { paddingValues ->
                    SmsCodeContent(state = state, onEvent = onEvent, paddingValues = paddingValues)
                },
            )
        }
    }
}

@Composable
internal fun SmsCodeContent(
    state: ConnectionState.InputCode,
    onEvent: (ViewEvent) -> Unit,
    paddingValues: PaddingValues,
) {
    // remember keeps one FocusRequester across recompositions, so the code field and the focus
    // effect below share the same requester.
    val focusRequester = remember { FocusRequester() }
    // May be null when no software keyboard controller is available, which is why the calls below
    // use ?.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Applying paddingValues here keeps the column between the top and bottom bars.
    Column(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.extraLarge))

        Text(
            text = stringResource(ResourceIds.smsCodeTitle),
            style = DesignSystem.typography.title,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.huge))

        // Text code description
        Text(
            text = stringResource(
                ResourceIds.smsCodeDescription,
                state.phoneNumber,
            ),
            modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.medium),
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))

        // The field shows state.code split into state.charactersCount digit slots. Each edit is
        // sent upward rather than stored locally.
        MobileCodeTextField(
            value = state.code,
            digitCount = state.charactersCount,
            focusRequester = focusRequester,
            onValueChange = { onEvent(ViewEvent.OnCodeChanged(it)) },
        )

        // Drop focus and hide the keyboard, then focus the field and show the keyboard again
        LaunchedEffect(state.phoneNumber) {
            // The effect is keyed on phoneNumber, so it runs on first composition and again only
            // when the number changes. New code or resendTime values do not restart it. Two 200 ms
            // waits put refocusing about 400 ms after the start.
            delay(200)
            // Clearing focus and hiding the keyboard first lets the later requestFocus and show
            // take effect as a fresh focus change.
            focusRequester.freeFocus()
            keyboardController?.hide()
            delay(200)
            // Uses the same requester passed to MobileCodeTextField, so focus returns to the code
            // field.
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }
}
