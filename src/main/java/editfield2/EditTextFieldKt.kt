/*
 * Renders a centered text input that keeps its value in local Compose state, seeded once from text
 * with the cursor at the end. Each edit within maxLength updates that state and is forwarded to
 * onValueChange, and longer edits are discarded. A placeholder overlays the field while the
 * caller's text is empty. The Done action hides the software keyboard, and focus is requested once
 * after the first composition.
 */
package editfield2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem

@Composable
fun EditTextView(
    modifier: Modifier = Modifier,
    text: String,
    maxLength: Int,
    onValueChange: (String) -> Unit,
    placeholder: String,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    focusRequester: FocusRequester,
) {
    // Keyed on nothing, so this is built only on first composition, and later values of text do
    // not replace it.
    var textFieldValueState by remember {
        mutableStateOf(
            TextFieldValue(
                text = text,
                // Place the cursor at the end of the text
                selection = TextRange(text.length),
            ),
        )
    }

    val keyboardController = LocalSoftwareKeyboardController.current

    BasicTextField(
        value = textFieldValueState,
        singleLine = singleLine,
        enabled = enabled,
        onValueChange = {
            if (it.text.length <= maxLength) {
                // A rejected edit, such as a fifth character when maxLength is 4, leaves the
                // previous value and selection unchanged and skips the callback; a longer paste is
                // dropped whole rather than cut.
                textFieldValueState = it
                onValueChange(it.text)
            }
        },
        modifier = modifier.focusRequester(focusRequester),
        textStyle = DesignSystem.typography.inputText.copy(
            textAlign = TextAlign.Center,
        ),
        cursorBrush = SolidColor(DesignSystem.colors.control.cursor),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
            },
        ),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.Center) {
                // Checks the text parameter rather than the local state, so the placeholder hides
                // only once the caller passes back non-empty text.
                if (text.isEmpty()) {
                    androidx.compose.material3.Text(
                        text = placeholder,
                        color = DesignSystem.colors.text.placeholder,
                        style = DesignSystem.typography.inputText,
                    )
                }
                innerTextField()
            }
        },
    )

    // The Unit key runs this once per entry into composition, and it relies on focusRequester
    // being attached through the modifier above.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
