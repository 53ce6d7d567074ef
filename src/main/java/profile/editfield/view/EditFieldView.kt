/*
 * Shows a full-screen editor for one text value whose state is held by the caller, and reports
 * every user action as an EditFieldEvent through onEvent. EditFieldView builds the keyboard
 * options and a shared FocusRequester, then places the content inside a top bar. editFieldContent
 * stacks the text field above a trailing button. The single isSubmitEnabled flag controls both the
 * keyboard Done action and which button renderTrailing draws, so OnSubmitClicked is sent only
 * while that flag is true.
 */
package profile.editfield.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.ui.topbar.topBarWithSubtitle
import modifier2.testId
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.widgets.buttons.ButtonState2 as ButtonState
import editfield.EditFieldEvent

@Composable
fun EditFieldView(
    toolbarTitle: String,
    value: TextFieldValue,
    description: String,
    title: String,
    keyboardType: Boolean,
    isSubmitEnabled: Boolean,
    fieldTag: String,
    acceptButtonTag: String,
    backButtonTag: String,
    onEvent: (EditFieldEvent) -> Unit,
) {
    // remember keeps one FocusRequester across recompositions, so the field's modifier and the
    // LaunchedEffect below use the same instance.
    val focusRequester = remember { FocusRequester() }
    // A true flag only switches the soft keyboard to a numeric layout; nothing here filters the
    // characters that reach onValueChange.
    val keyboardOptions = if (keyboardType) { KeyboardOptions(keyboardType = KeyboardType.Number) } else KeyboardOptions.Default

    topBarWithSubtitle(
        toolbarTitle,
        false,
        { onEvent(EditFieldEvent.OnBackClicked) },
        null,
        content = {
            editFieldContent(
                fieldTestId = fieldTag,
                value = value,
                hint = description,
                focusRequester = focusRequester,
                keyboardOptions = keyboardOptions,
                onEvent = onEvent,
                showAcceptButton = isSubmitEnabled,
                submitButtonText = title,
                acceptButtonTestId = acceptButtonTag
            )
        }
    )

    // Focus the field once the screen is shown
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once when this composable enters composition, not on each
        // recomposition. By then the field's focusRequester modifier is attached.
        focusRequester.requestFocus()
    }

}

@Composable
private fun editFieldContent(
    fieldTestId: String,
    value: TextFieldValue,
    hint: String,
    focusRequester: FocusRequester,
    keyboardOptions: KeyboardOptions,
    onEvent: (EditFieldEvent) -> Unit,
    showAcceptButton: Boolean,
    submitButtonText: String,
    acceptButtonTestId: String,
) {
    // The three inset paddings are applied one after another, so the field and button stay clear
    // of the system bars and cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // weight(1f) gives the field all leftover height, which keeps the button at the bottom.
        // isEnabled only gates the Done action; the field stays editable because readOnly is
        // false.
        EditText(
            value = value,
            isEnabled = showAcceptButton,
            hint = hint,
            modifier = Modifier
                .testId(fieldTestId)
                .align(Alignment.CenterHorizontally)
                .weight(1f),
            focusRequester = focusRequester,
            onDone = { onEvent(EditFieldEvent.OnSubmitClicked) },
            onValueChange = { onEvent(EditFieldEvent.OnEditFieldValueChanged(editedValue = it)) },
            keyboardOptions = keyboardOptions,
        )
        // The modifier is built outside AnimatedContent, so the outgoing and incoming buttons
        // share the same test tag and padding while they cross-fade.
        val buttonModifier = Modifier
            .testId(acceptButtonTestId)
            .padding(DesignSystem.dimens.spacing.medium)
        // When the flag flips, both states can be composed during the fade. For example, going
        // from false to true fades the muted secondary button out while the primary button fades
        // in.
        AnimatedContent(
            targetState = showAcceptButton,
            transitionSpec = {
                fadeIn() togetherWith fadeOut()
            },
        ) { isAcceptButtonVisible ->
            renderTrailing(
                isEnabled = isAcceptButtonVisible,
                text = submitButtonText,
                onClick = { onEvent(EditFieldEvent.OnSubmitClicked) },
                modifier = buttonModifier
            )
        }
    }

}

@Composable
private fun renderTrailing(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    isEnabled: Boolean
) {
    // Only the enabled branch passes onClick. The muted secondary button has no click handler, so
    // tapping it sends no event.
    if (isEnabled) {
        PrimaryButton(
            modifier = modifier,
            text = text,
            state = ButtonState.DEFAULT,
            onClick = onClick,
        )
    } else SecondaryButton(
        modifier = modifier,
        text = text,
        state = ButtonState.MUTED,
    )
}

@Composable
private fun EditText(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> (Unit),
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    hint: String,
    keyboardOptions: KeyboardOptions,
    onDone: () -> (Unit),
    focusRequester: FocusRequester
) {
    // The controller can be null when no software keyboard is available, hence the safe call
    // below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val cursorBrush = remember { SolidColor(DesignSystem.colors.accent.primary) }

    BasicTextField(
        modifier = modifier
            .focusRequester(focusRequester),
        value = value,
        onValueChange = onValueChange,
        readOnly = false,
        textStyle = DesignSystem.typography.body.copy(textAlign = TextAlign.End),
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(
            onDone = { if (isEnabled) {
                // The keyboard is hidden before the submit event is sent. When isEnabled is false,
                // Done does nothing at all.
                keyboardController?.hide()
                onDone()
            } }
        ),
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        cursorBrush = cursorBrush,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.Center
            ) {
                // The hint is drawn in the same centered Box beneath the real text and disappears
                // with the first character. The typed text itself uses end alignment from
                // textStyle.
                if (value.text.isEmpty()) Text(
                    text = hint,
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.body
                )
                // decorationBox must call innerTextField, or the editable text and cursor are
                // never drawn.
                innerTextField()
            }
        },
    )
}
