/*
 * Two CPF-entry text fields built on one private field composable. CpfTextField and EmailTextField
 * each choose the hint, error text, keyboard type and IME action, and pass every edit to the
 * caller as a CalneFenEvent. CpfFormField draws the bordered field, a hint while the text is
 * empty, and the error line below. The caller owns the TextFieldValue and the error flags, so the
 * fields only show what comes back through state.
 */
package app.cpf.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.config.DesignSystem
import app.resources2.R
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenEvent

/**
 * The CPF field of the CPF entry: digits only; an invalid CPF shows the error line under it.
 */
@Composable
internal fun CpfTextField(
    modifier: Modifier = Modifier,
    state: TextFieldValue,
    isCpfErrorVisible: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    onEvent: (CalneFenEvent) -> Unit,
) {
    // The error string is resolved on every composition but is passed only when isCpfErrorVisible
    // is true. Otherwise takeIf yields null, which CpfFormField reads as no error.
    CpfFormField(
        modifier = modifier,
        value = state,
        hint = stringResource(R.string.enterCpfHint),
        error = stringResource(R.string.enterCpfError).takeIf { isCpfErrorVisible },
        focusRequester = focusRequester,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = imeAction),
        keyboardActions = KeyboardActions {
            // This lambda runs for any IME action. With Done it only hides the keyboard; with any
            // other action, such as Next, it calls onImeAction instead.
            if (imeAction == ImeAction.Done) keyboardController?.hide() else onImeAction()
        },
        onValueChange = { onEvent(CalneFenEvent.OnCpfInputChanged(it)) },
    )
}

/**
 * The e-mail field of the CPF entry; leaving it reports the focus loss, which shows the error of a
 * wrong address.
 */
@Composable
internal fun EmailTextField(
    modifier: Modifier = Modifier,
    state: TextFieldValue,
    isEmailErrorVisible: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onEvent: (CalneFenEvent) -> Unit,
) {
    // Tracks whether the field had focus. The first focus callback, which reports no focus at
    // composition, then does not count as a loss; only a change from focused to unfocused sends
    // OnEmailFocusLost.
    var wasFocused by remember { mutableStateOf(false) }
    CpfFormField(
        modifier = modifier.onFocusChanged {
            if (wasFocused && !it.isFocused) onEvent(CalneFenEvent.OnEmailFocusLost)
            // Updated after the check, so the check always compares against the previous focus
            // state.
            wasFocused = it.isFocused
        },
        value = state,
        hint = stringResource(R.string.enterCpfEmailHint),
        error = stringResource(R.string.enterCpfEmailError).takeIf { isEmailErrorVisible },
        focusRequester = focusRequester,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions { keyboardController?.hide() },
        onValueChange = { onEvent(CalneFenEvent.OnEmailInputChanged(it)) },
    )
}

/**
 * Shared drawing for both fields. A non-null error turns the border negative and adds the caption
 * line, and a null error leaves only the field.
 */
@Composable
private fun CpfFormField(
    modifier: Modifier,
    value: TextFieldValue,
    hint: String,
    error: String?,
    focusRequester: FocusRequester,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onValueChange: (TextFieldValue) -> Unit,
) {
    Column(modifier = modifier) {
        // Without an error, the border takes the same colour as the background, so it is invisible
        // until an error appears.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .background(DesignSystem.colors.field.idle, RoundedCornerShape(DesignSystem.dimens.corners.medium))
                .border(
                    DesignSystem.dimens.border.thin,
                    if (error != null) DesignSystem.colors.summary.negative else DesignSystem.colors.field.idle,
                    RoundedCornerShape(DesignSystem.dimens.corners.medium),
                )
                .padding(DesignSystem.shapes.spacing.medium),
            textStyle = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.primary),
            singleLine = true,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            cursorBrush = SolidColor(DesignSystem.colors.accent.primary),
            decorationBox = { innerTextField ->
                if (value.text.isEmpty()) {
                    // The hint shows only while the text is empty and goes away on the first
                    // character.
                    Text(text = hint, style = DesignSystem.typography.body, color = DesignSystem.colors.text.hint)
                }
                innerTextField()
            },
        )
        // The error line is composed only for a non-null error, so the field's height grows while
        // an error is shown.
        error?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = DesignSystem.shapes.spacing.extraSmall),
                style = DesignSystem.typography.caption,
                color = DesignSystem.colors.summary.negative,
            )
        }
    }
}
