/*
 * Shows a single-line promo code input that keeps its own TextFieldValue, seeded from
 * promoCodeText with the cursor at the end. Each edit updates that value and is sent upward as
 * SetPromoCodeText. The Done key hides the keyboard and sends SubmitPromoCode. An invisible copy
 * of the hint is laid out first to record its pixel width in cursorPosition. While the code is
 * blank, the field is fixed to that width with centered text under the visible hint. Once text
 * exists, the field takes its natural width and its text is start-aligned. The caller's
 * FocusRequester is attached to the field.
 */
package app.promocode.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import promocode.PromocodeEvent

/**
 * Текстовое поле для ввода промокода
 */
@Composable
@OptIn(ExperimentalComposeUiApi::class)
@Suppress("LongParameterList")
internal fun PromocodeTextField(
    modifier: Modifier = Modifier,
    promoCodeText: String,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onEvent: (PromocodeEvent) -> Unit
) {
    // Used to turn the hint width, recorded in pixels, into dp when the blank field is sized.
    val density = LocalDensity.current
    // Holds the hint's laid-out width in pixels, not a cursor index. It starts at 0, so until the
    // hidden hint is measured the blank field's content width is 0 dp.
    val cursorPosition = remember {
        mutableIntStateOf(0)
    }

    // Keyed on promoCodeText, so whenever the incoming string changes the value is rebuilt with
    // the cursor at the end. For example, "AB" gives selection TextRange(2).
    var textFieldValue by remember(promoCodeText) {
        mutableStateOf(
            TextFieldValue(
                text = promoCodeText,
                selection = TextRange(promoCodeText.length)
            )
        )
    }
    // The selection handle uses the accent color, and selected text gets the same color at 40%
    // alpha.
    val textSelectionColors = TextSelectionColors(
        handleColor = DesignSystem.colors.accent.primary,
        backgroundColor = DesignSystem.colors.accent.primary.copy(alpha = 0.4f)
    )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The measuring Text, the hint and the field share this style, so the measured width
        // matches the hint as drawn.
        val textStyle = DesignSystem.typography.input

        // Measures the placeholder width so the empty field can be sized to it
        Text(
            text = stringResource(ResourceIds.promocodeHint),
            modifier = Modifier.align(Alignment.TopCenter),
            color = Color.Transparent,
            textAlign = TextAlign.Start,
            onTextLayout = {
                cursorPosition.intValue = it.size.width
            },
            style = textStyle,
        )

        // Only the BasicTextField inside this block gets the accent selection colors.
        CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {
            val paddedModifier = Modifier.padding(horizontal = DesignSystem.spacing.small)
            // While blank, the content width is the hint width. For example, a hint 300 px wide at
            // density 2.0 gives 150 dp, plus the small horizontal padding on each side.
            val textFieldAlignment = (if (promoCodeText.isBlank()) {
                val textWidth = with(density) { cursorPosition.intValue.toDp() }
                paddedModifier.width(textWidth)
            } else {
                paddedModifier
            })
                .focusRequester(focusRequester)

            // Centering while blank keeps the cursor in the middle of the hint-wide field. Start
            // alignment applies once text is present.
            val textAlign = if (promoCodeText.isBlank()) {
                TextAlign.Center
            } else {
                TextAlign.Start
            }

            // onValueChange stores the new value first, so the field shows the keystroke and
            // selection at once. It then forwards the text, which also happens on selection-only
            // changes, when the text is unchanged.
            BasicTextField(
                value = textFieldValue,
                onValueChange = {
                    textFieldValue = it
                    onEvent(PromocodeEvent.SetPromoCodeText(text = it.text))
                },
                modifier = textFieldAlignment,
                textStyle = textStyle.copy(textAlign = textAlign),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    keyboardController?.hide()
                    onEvent(PromocodeEvent.SubmitPromoCode)
                }),
                singleLine = true,
                cursorBrush = SolidColor(DesignSystem.colors.accent.primary),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.Center) {
                        // Hint visibility follows the parent's promoCodeText, not the local value.
                        // A whitespace-only code counts as blank and still shows the hint.
                        if (promoCodeText.isBlank()) {
                            Text(
                                text = stringResource(ResourceIds.promocodeHint),
                                modifier = Modifier.align(Alignment.TopCenter),
                                style = textStyle,
                                textAlign = TextAlign.Start,
                                color = DesignSystem.colors.hint,
                            )
                        }
                        // Drawn after the hint, so the typed text and cursor sit on top of it.
                        innerTextField()
                    }
                }
            )
        }
    }
}
