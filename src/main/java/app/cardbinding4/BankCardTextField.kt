/*
 * Wraps BasicTextField as a single-line numeric input that keeps its own TextFieldValue, caps the
 * text at maxLength and reports each accepted change through onValueChange. The keyboard action
 * key is Next when hasNextField is true and Done otherwise, and it calls onNext or onDone.
 */
package app.cardbinding4

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
    onDone: (() -> Unit)? = remember { { } },
    visualTransformation: VisualTransformation,
    hasNextField: Boolean = false,
) {
    // The state is seeded once from value with the cursor at its end, so "4242" puts the cursor at
    // 4; because remember has no key, later changes to value from the caller do not reset it.
    var fieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }

    BasicTextField(
        value = fieldValue,
        onValueChange = { newValue ->
            // Input longer than maxLength is ignored
            if (newValue.text.length <= maxLength) {
                // Local state and the callback change together, so a rejected edit leaves both the
                // shown text and the caller's copy as they were.
                fieldValue = newValue
                onValueChange(newValue.text)
            }
        },
        modifier = modifier,
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(
            autoCorrectEnabled = false,
            keyboardType = KeyboardType.Number,
            imeAction = if (!hasNextField) ImeAction.Done else ImeAction.Next,
        ),
        keyboardActions = KeyboardActions(
            onNext = { onNext() },
            onDone = { onDone?.invoke() },
        ),
        singleLine = true,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(DesignSystem.colors.accent.primary)
    )
}
