/*
 * Shows a fading pop-up with one button that announces a new subscription option. The caller's
 * visible flag alone controls whether it is shown. Both the OK button and an outside dismissal
 * call onDismissDialog, so the caller must clear that flag there for the dialog to fade out.
 */
package subscription.view2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ui.button.BaseButton
import ui.button.PopUpDialog
import ui.button.TitleStyle
import resources.AppStringKeys

@Composable
fun NewTariffPlanPopUpDialog(
    visible: Boolean,
    onDismissDialog: () -> Unit
) {
    // tween() with no arguments uses Compose's default duration and easing for both the fade in
    // and the fade out.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween()),
    ) {
        val title = stringResource(AppStringKeys.NEW_SUBSCRIPTION_AVAILABLE_DIALOG_TITLE)
        val titleStyle = TitleStyle.TITLE_2
        val text = stringResource(AppStringKeys.NEW_SUBSCRIPTION_AVAILABLE_DIALOG_TEXT)
        val buttonText = stringResource(AppStringKeys.RENT_START_OK)

        PopUpDialog(
            title = title,
            titleStyle = titleStyle,
            message = text,
            buttons = listOf(
                BaseButton.PrimaryButton(
                    text = buttonText,
                    onClick = { onDismissDialog() },
                )
            ),
            onDismiss = { onDismissDialog() }
        )
    }
}
