/*
 * Draws the screen where the user enters a CPF, plus an e-mail address when the state asks for
 * one, and then confirms. Apart from two remembered focus requesters, it holds no state of its
 * own. It reads everything from CalneFenState and reports each user action as a CalneFenEvent
 * through onEvent, so the screen changes only when the state's owner supplies a new state. The top
 * bar wraps a scrollable column: the upper part holds the texts and fields, and the lower part
 * holds the confirm button and the policy links.
 */
package app.cpf.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.PrimaryButton
import auth.calnefen.CalneFenState
import app.resources2.ResourceIds
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenEvent
import app.config.DesignSystem
import topbar.topBarWithSubtitleAndAction

@Composable
internal fun EnterCpfView(
    state: CalneFenState,
    onEvent: (CalneFenEvent) -> Unit = {},
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Both requesters are remembered so the same instances survive recomposition. The e-mail
    // requester lets the CPF field's IME action hand focus to the e-mail field.
    val cpfFocusRequester = remember { FocusRequester() }
    val emailFocusRequester = remember { FocusRequester() }

    // Back navigation is offered only while isSkipButtonVisible is true; otherwise onBackClick is
    // null. The action title and its click both depend on isLoading. When not loading, the title
    // is an empty string and a click sends nothing. While loading, a click sends OnClose(false).
    topBarWithSubtitleAndAction(
        label = "",
        hasNotification = false,
        subtitle = null,
        onBackClick = if (state.isSkipButtonVisible) {
            { onEvent(CalneFenEvent.OnNavigateBack) }
        } else null,
        actionTitle = if (state.isLoading) stringResource(ResourceIds.enterCpfToolbarAction) else "",
        onActionClick = {
            if (state.isLoading)
                onEvent(CalneFenEvent.OnClose(false))
        }
    ) {
        // imePadding and navigationBarsPadding keep the content clear of the soft keyboard and the
        // navigation bar. verticalScroll lets the content scroll when those insets leave too
        // little height.
        Column(
            modifier = Modifier.imePadding()
                .navigationBarsPadding()
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Column {
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

                Text(
                    text = stringResource(ResourceIds.enterCpfTitle),
                    style = DesignSystem.typography.body,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.shapes.spacing.medium)
                )

                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))
                Text(
                    text = stringResource(ResourceIds.enterCpfDescription),
                    style = DesignSystem.typography.caption,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.shapes.spacing.medium)
                )

                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.xxl))

                // ImeAction.Next is used when an e-mail field follows, and Done when the CPF is
                // the only field. The keyboard controller from the composition local is passed on
                // unchanged, and the same onEvent callback receives the field's events.
                CpfTextField(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.shapes.spacing.medium),
                    state = state.cpf,
                    isCpfErrorVisible = state.isCpfErrorVisible,
                    focusRequester = cpfFocusRequester,
                    keyboardController = keyboardController,
                    imeAction = if (state.isEmailFieldVisible) ImeAction.Next else ImeAction.Done,
                    // The IME action always moves focus to the e-mail field
                    onImeAction = { emailFocusRequester.requestFocus() },
                    onEvent = onEvent,
                )

                // The e-mail field, its trailing spacer and the node that emailFocusRequester
                // attaches to are composed only while isEmailFieldVisible is true.
                if (state.isEmailFieldVisible) {
                    EmailTextField(
                        modifier = Modifier.fillMaxWidth().padding(top = DesignSystem.shapes.spacing.extraSmall).padding(horizontal = DesignSystem.shapes.spacing.medium),
                        state = state.email,
                        isEmailErrorVisible = state.isEmailErrorVisible,
                        focusRequester = emailFocusRequester,
                        keyboardController = keyboardController,
                        onEvent = onEvent,
                    )

                    Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))
                }
            }

            // Padding is applied before background, so the surface colour fills only the area
            // inside the padding.
            Column(
                modifier = Modifier.padding(DesignSystem.shapes.spacing.medium)
                    .background(color = DesignSystem.colors.background.surface),
            ) {
                // The button's appearance comes from state.buttonState. The click lambda itself
                // does no checks and always sends OnConfirmProfileButtonClick.
                PrimaryButton(
                    text = stringResource(ResourceIds.enterCpfConfirmButton),
                    state = state.buttonState,
                    onClick = { onEvent(CalneFenEvent.OnConfirmProfileButtonClick) }
                )
                // Null URLs become empty strings through orEmpty. Whatever URL the disclaimer
                // passes to onUrlClick is sent back wrapped in OnOpenPdfUrl.
                PoliciesDisclaimerView(
                    modifier = Modifier.padding(top = DesignSystem.shapes.spacing.extraSmall),
                    personalDataUrl = state.personalDataUrl.orEmpty(),
                    usageConditionsUrl = state.usageConditionsUrl.orEmpty(),
                    onUrlClick = { onEvent(CalneFenEvent.OnOpenPdfUrl(it)) }
                )
            }
        }
    }
}
