/*
 * Builds two single-line input fields on top of one private, styled text field composable. Each
 * public wrapper supplies its own strings, keyboard type, visual transformation and test tag, and
 * wraps every edit in a ViewEvent for the caller's onEvent. The caller keeps the TextFieldValue
 * and passes it back in. The shared field tracks focus through its own interaction source and
 * animates background, border and hint colours from focus and error state. Focus can also be moved
 * from outside through the caller's FocusRequester, which the first field uses once it enters
 * composition.
 */
package biometric.connect.ui

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import modifier2.fieldShadow as focusGlow
import biometric.connect.R
import ralletra.ViewEvent
import kotlinx.coroutines.delay

/**
 * Number keyboard with the Next IME action. No onKeyboardNext is passed, so KeyboardActions gets a
 * null onNext and Next keeps BasicTextField's default handling.
 */
@Composable
internal fun IinTextField(
    modifier: Modifier = Modifier,
    iinText: TextFieldValue,
    isError: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onEvent: (ViewEvent) -> Unit,
) {
    // The grouped placeholder only appears while this field is focused and its text is blank. When
    // it is unfocused and blank, the label shows instead.
    CommonTextField(
        modifier = modifier,
        value = iinText,
        visualTransformation = CardNumberVisualTransformation,
        isError = isError,
        label = stringResource(R.string.iin_label),
        placeholder = "0000 0000 0000",
        helperText = stringResource(R.string.iin_supporting_text),
        errorText = stringResource(R.string.iin_error),
        focusRequester = focusRequester,
        keyboardController = keyboardController,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next
        ),
        testTag = "IinTextField",
        onValueChange = { onEvent(ViewEvent.OnIinInputChanged(it)) }
    )
    // Drops focus and the keyboard, then requests them again after a short delay.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs this sequence once each time the field enters composition, not
        // on every value change. The two 200 ms waits add up to about 400 ms before focus is
        // requested.
        delay(200L)
        focusRequester.freeFocus()
        keyboardController?.hide()
        delay(200L)
        // requestFocus works through the focusRequester modifier that CommonTextField attaches to
        // the BasicTextField in this same composition.
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}

/**
 * Same shared field with a phone keyboard. Next is routed to the caller's onNext. With an empty
 * placeholder, a focused blank field shows an empty Text instead of the label.
 */
@Composable
internal fun PhoneNumberTextField(
    modifier: Modifier = Modifier,
    phoneNumber: TextFieldValue,
    isError: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    onNext: () -> Unit,
    onEvent: (ViewEvent) -> Unit,
) {
    // Unlike the first field, this one does not move focus or the keyboard on entry.
    CommonTextField(
        modifier = modifier,
        value = phoneNumber,
        visualTransformation = PhoneVisualTransformation,
        isError = isError,
        label = stringResource(R.string.phone_label),
        placeholder = "",
        helperText = stringResource(R.string.phone_supporting_text),
        errorText = stringResource(R.string.phone_error),
        focusRequester = focusRequester,
        keyboardController = keyboardController,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Next
        ),
        onKeyboardNext = { onNext() },
        testTag = "PhoneNumberTextField",
        onValueChange = { onEvent(ViewEvent.OnPhoneNumberInputChanged(it)) }
    )
}

/**
 * Stateless about the text. value comes in, every edit goes out through onValueChange, and nothing
 * changes until the caller recomposes with the new value. The only state kept here is the
 * remembered interaction source.
 */
@Composable
private fun CommonTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    isError: Boolean,
    label: String,
    placeholder: String,
    helperText: String,
    errorText: String,
    focusRequester: FocusRequester,
    onFocusChanged: (FocusState) -> Unit = {},
    keyboardController: SoftwareKeyboardController?,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onKeyboardNext: (KeyboardActionScope.() -> Unit)? = null,
    testTag: String,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // The selection background is the accent colour at 40% alpha. Handles use the full accent
    // colour.
    val selectionColors = TextSelectionColors(
        handleColor = DesignSystem.colors.accent.primary,
        backgroundColor = DesignSystem.colors.accent.primary.copy(alpha = 0.4f)
    )
    val errorTransition = updateTransition(targetState = isError, label = "errorTransition")
    val interactionSource = remember { MutableInteractionSource() }
    // isFocused is true only while the BasicTextField that receives this interaction source holds
    // focus. It drives the placeholder text, the glow and the colours below.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val focusTransition = updateTransition(targetState = isFocused, label = "focusTransition")

    // Focused fields get the primary background and unfocused ones the secondary one. Colour
    // changes are animated.
    val backgroundColor by focusTransition.animateColor(label = "backgroundColor") { focused ->
        if (focused) DesignSystem.colors.background.primary else DesignSystem.colors.background.secondary
    }
    // The transition is keyed on isError, but the target colour also reads isFocused. Unfocused
    // gives transparent whatever the error state. Focused with an error gives negative. Focused
    // without an error gives primary.
    val borderColor by errorTransition.animateColor(label = "borderColor") { hasError ->
        if (!isFocused) {
            Color.Transparent
        } else if (hasError) {
            DesignSystem.colors.accent.negative
        } else {
            DesignSystem.colors.accent.primary
        }
    }
    // Depends only on the error state, so the bottom text turns negative even when the field is
    // unfocused.
    val hintColor by errorTransition.animateColor(label = "hintColor") { hasError ->
        if (hasError) DesignSystem.colors.accent.negative else DesignSystem.colors.text.tertiary
    }
    // Exactly one caption is shown: errorText replaces helperText while isError is true.
    val bottomText = if (isError) errorText else helperText

    Column(modifier = modifier) {
        CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
            // singleLine keeps input on one line. onDone only hides the keyboard and leaves focus
            // where it is.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .padding(horizontal = DesignSystem.dimens.spacing.medium)
                    .focusRequester(focusRequester)
                    .onFocusChanged(onFocusChanged)
                    .testId(testTag),
                textStyle = DesignSystem.typography.body,
                keyboardOptions = keyboardOptions,
                keyboardActions = KeyboardActions(
                    onDone = { keyboardController?.hide() },
                    onNext = onKeyboardNext
                ),
                singleLine = true,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(DesignSystem.colors.accent.primary),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .let { if (isFocused) it.focusGlow(DesignSystem.shapes.rounded.medium) else it }
                            .background(backgroundColor, DesignSystem.shapes.rounded.medium)
                            .clip(DesignSystem.shapes.rounded.medium)
                            .border(1.5.dp, borderColor, DesignSystem.shapes.rounded.medium)
                            .padding(DesignSystem.dimens.spacing.large)
                    ) {
                        // isBlank treats whitespace-only text as empty. For example, "  " still
                        // shows the label or placeholder, drawn behind the inner text.
                        if (value.text.isBlank()) {
                            Text(
                                text = if (isFocused) placeholder else label,
                                color = DesignSystem.colors.text.tertiary,
                                textAlign = TextAlign.Center,
                                style = DesignSystem.typography.body
                            )
                        }
                        // Drawn after the hint Text, so the typed text and cursor sit on top of it
                        // in the same Box.
                        innerTextField()
                    }
                }
            )
        }
        // Always rendered, so the field keeps the same height whether it shows helper or error
        // text.
        Text(
            text = bottomText,
            modifier = Modifier.padding(
                top = DesignSystem.dimens.spacing.medium,
                start = DesignSystem.dimens.spacing.small
            ),
            color = hintColor,
            style = DesignSystem.typography.caption
        )
    }
}
