/*
 * A single-line numeric text field that holds its own text-and-cursor state, accepts an edit only
 * if it fits within maxLength, and passes accepted text to onValueChange. The enabled flag picks
 * which IME action the keyboard shows, and that action calls onDone or onNext.
 */
package bankcard.ui

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import app.config.DesignSystem

@Composable
fun BankCardTextField(
    modifier: Modifier,
    value: String,
    maxLength: Int,
    textStyle: TextStyle,
    onValueChange: (String) -> Unit,
    onNext: () -> Unit,
    onDone: () -> Unit = {},
    visualTransformation: VisualTransformation,
    enabled: Boolean = false,
) {
    // The state is created once, with the cursor at the end of value; later value arguments don't
    // replace it.
    val textFieldValueState =
        remember { mutableStateOf(TextFieldValue(text = value, TextRange(value.length))) }
    val textFieldValue = textFieldValueState.value
    // With enabled true the keyboard shows Done, otherwise Next; since enabled defaults to false,
    // Next is the default.
    val keyboardOptions = if (enabled) {
        KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done
        )
    } else {
        KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Next
        )
    }

    BasicTextField(
        value = textFieldValue,
        onValueChange = {
            // Input longer than maxLength is ignored.
            if (it.text.length <= maxLength) {
                // With maxLength 4, typing into "1234" yields "12345", which is dropped, so the
                // field stays "1234".
                textFieldValueState.value = it
                onValueChange(it.text)
            }
        },
        modifier = modifier,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = KeyboardActions(
            onDone = { onDone() },
            onNext = { onNext() },
        ),
        singleLine = true,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(DesignSystem.theme.colors.primary)
    )
}
