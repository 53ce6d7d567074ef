/*
 * Shows a numeric one-time-code input as a row of fixed 48dp boxes drawn by the decorationBox,
 * framed in the colour of the status. Edits are filtered before they reach onValueChange, so the
 * caller's value holds only digits, at most maxLength of them. The caller owns both the value and
 * the focus requester.
 */
package theme.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

/**
 * Field for a one-time code: one cell per digit, framed by the colour of [status]. Only digits are
 * taken, up to [digitCount] (also given as [maxLength]).
 */
@Composable
fun MobileCodeTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    status: StatusKind = StatusKind.DEFAULT,
    digitCount: Int = 4,
    maxLength: Int = digitCount,
    focusRequester: FocusRequester,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // All boxes share one frame colour, and the when covers every StatusKind.
    val frameColor = when (status) {
        StatusKind.DEFAULT -> DesignSystem.colors.field.idle
        StatusKind.SUCCESS -> DesignSystem.colors.progress.success
        StatusKind.ERROR -> DesignSystem.colors.progress.error
    }
    // A rejected edit calls nothing. Because the caller holds the value, the field keeps the old
    // text: with maxLength 4, typing a letter or a fifth digit after "1234" leaves "1234".
    BasicTextField(
        value = value,
        onValueChange = { if (it.text.length <= maxLength && it.text.all(Char::isDigit)) onValueChange(it) },
        modifier = modifier.focusRequester(focusRequester),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        singleLine = true,
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The number of boxes follows maxLength, not digitCount; the two are equal only by
                // default.
                repeat(maxLength) { index ->
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .border(1.5.dp, frameColor, DesignSystem.shapes.corner.medium),
                        contentAlignment = Alignment.Center,
                    ) {
                        // getOrNull gives empty text for boxes past the typed length: "12" in four
                        // boxes shows 1, 2, blank, blank.
                        Text(
                            text = value.text.getOrNull(index)?.toString().orEmpty(),
                            style = DesignSystem.typography.title,
                            color = DesignSystem.colors.text.primary,
                        )
                    }
                }
            }
        },
    )
}
