/*
 * Draws the phone-entry screen: a top bar with a back button and an optional help action, a
 * centred title and subtitle, the EnterPhoneComponent input, a bottom next button, and a fading
 * dialog that asks the user to confirm the formatted number. The view keeps no state of its own.
 * Everything it shows comes from EnterPhoneState, and every tap or back press is sent as a
 * CountryPickerAction through onEvent, so the receiver of those actions decides what happens next.
 */
package auth.enterphone.view

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.compose.systemBarsConfiguration
import app.ui.topbar.TopBarContainer
import app.ui.topbar.TopBarContainerWithAction
import auth3.CountryPickerAction
import auth3.EnterPhoneState
import modifier2.testId
import ui.button.BaseButton
import ui.button.PopUpDialog
import ui.button.TitleStyle
import theme.components.PrimaryButton
import kotlin.collections.listOf

@Composable
fun EnterPhoneView(
    state: EnterPhoneState,
    onEvent: (CountryPickerAction) -> Unit
) {

    // The system back press sends the same OnBackButtonClicked action as the top bar's back
    // button, so both paths reach the receiver as one event.
    BackHandler {
        onEvent(CountryPickerAction.OnBackButtonClicked)
    }

    // The system bar and keyboard insets are applied to the Box, so the top bar and content stay
    // clear of the status bar, navigation bar and keyboard.
    Box(
        modifier = Modifier.systemBarsPadding().testId("EnterPhoneScreen").imePadding()
    ) {


        // isHelpEnabled picks one of two top bar variants. Both wrap the same EnterPhoneContent
        // and use the test tag "EnterPhoneBackButton", so tests find the back button either way.
        // Only the help variant adds the right-side text, which sends OnHelpClicked.
        if (!state.isHelpEnabled) {
            TopBarContainer(
                title = "",
                false,
                testTag = "EnterPhoneBackButton",
                onBackClick = { onEvent(CountryPickerAction.OnBackButtonClicked) },
                actionIcon = null,
                content = {
                    EnterPhoneContent(state, onEvent)
                }
            )
        } else {
            TopBarContainerWithAction(
                title = "",
                false,
                null,
                testTag = "EnterPhoneBackButton",
                rightText = stringResource(ResourceIds.enter_phone_help),
                onBackClick = { onEvent(CountryPickerAction.OnBackButtonClicked) },
                onRightButtonClick = { onEvent(CountryPickerAction.OnHelpClicked) },
                content = {
                    EnterPhoneContent(state, onEvent)
                }
            )
        }
    }

    // The dialog is visible only while state.isShowConfirmDialog is true. The view never hides it
    // on its own, so closing it depends on the state changing after OnDialogAccepted or
    // OnDialogDismissed.
    AnimatedVisibility(
        visible = state.isShowConfirmDialog,
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween())
    ) {
        // The dialog title is the already formatted number from state. The secondary button and a
        // dismiss outside the buttons both send OnDialogDismissed, so the receiver cannot tell
        // them apart.
        PopUpDialog(
            title = state.formattedNumber,
            message = stringResource(ResourceIds.enter_phone_dialog_message),
            titleStyle = TitleStyle.TITLE_1,
            buttons = listOf(
                BaseButton.PrimaryButton(
                    text = stringResource(ResourceIds.enter_phone_dialog_confirm),
                    onClick = { onEvent(CountryPickerAction.OnDialogAccepted) }
                ),
                BaseButton.SecondaryButton(
                    text = stringResource(ResourceIds.enter_phone_dialog_dismiss),
                    onClick = { onEvent(CountryPickerAction.OnDialogDismissed) }
                )
            ),
            onDismiss = { onEvent(CountryPickerAction.OnDialogDismissed) },
        )
    }

    systemBarsConfiguration()
}

/**
 * Lays out the body used by both top bar variants. The title, subtitle and phone input sit in one
 * column, and the next button is anchored at the bottom of the same full-size Box through its
 * BottomCenter alignment.
 */
@Composable
private fun EnterPhoneContent(
    state: EnterPhoneState,
    onEvent: (CountryPickerAction) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.background.primary)
            .padding(horizontal = DesignSystem.shapes.spacing.medium),
        contentAlignment = Alignment.BottomCenter
    ) {

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Spacing between blocks comes from DesignSystem.shapes.spacing, so changing those
            // values moves the whole layout together.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))

            Text(
                text = stringResource(ResourceIds.enter_phone_title),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = DesignSystem.typography.title,
            )

            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.small))

            Text(
                text = stringResource(ResourceIds.enter_phone_subtitle),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
                style = DesignSystem.typography.body,
            )

            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.large))

            EnterPhoneComponent(state, onEvent)

            // The weighted spacer takes the leftover height of the Column after the fixed items
            // above it.
            Spacer(modifier = Modifier.fillMaxWidth().weight(1f))
        }

        // Whether the button is enabled comes entirely from state.getCodeButtonState. A tap only
        // sends OnGetCodeButtonClicked.
        PrimaryButton(
            modifier = Modifier
                .testId("EnterPhoneNextButton")
                .padding(bottom = DesignSystem.shapes.spacing.medium),
            text = stringResource(ResourceIds.enter_phone_next),
            state = state.getCodeButtonState,
            onClick = { onEvent(CountryPickerAction.OnGetCodeButtonClicked) },
        )
    }
}
