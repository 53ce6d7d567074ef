/*
 * Renders the phone-number input: a BasicTextField that shows state.currentText through a
 * country-specific mask, with colors that animate between an idle look and a focused look. Each
 * edit goes through onPhoneChanged, which passes only acceptable text to onEvent as an
 * OnNumberChanged action. The shown value therefore changes only when the caller supplies a new
 * state. DecorationBoxContent draws the box around the inner text from the shared transition and
 * the animated colors. A LaunchedEffect keyed on focus pulls focus and the soft keyboard back
 * whenever the field loses focus.
 */
package auth.enterphone.view

import android.text.TextUtils
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.LocalAutofillHighlightBrush
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import auth3.CountryPickerAction
import auth3.EnterPhoneState
import modifier2.fieldShadow
import modifier2.testId
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.getValue
import phonemask.PhoneMaskTransformation
import ui.widgets.buttons.ButtonState2
import kotlinx.coroutines.delay
import java.util.Locale

@Composable
fun EnterPhoneTextField(
    state: EnterPhoneState,
    onEvent: (CountryPickerAction) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val requester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // The field is drawn active (not DEFAULT) while it holds the focus.
    val focused by interactionSource.collectIsFocusedAsState()
    // Rebuilt only when the country code or the example number changes. With no country chosen it
    // masks by the device locale's country, and a missing example number becomes an empty mask.
    val transformation = remember(state.country?.iso2, state.exampleNumber) {
        PhoneMaskTransformation(
            countryCode = state.country?.iso2 ?: Locale.getDefault().country,
            maskColor = DesignSystem.colors.text.hint,
            maskNumber = state.exampleNumber.orEmpty()
        )
    }
    val selectionColors = TextSelectionColors(
        handleColor = DesignSystem.colors.accent.primary,
        backgroundColor = DesignSystem.colors.accent.primary.copy(alpha = 0.4f),
    )

    // Focus maps to MUTED and no focus maps to DEFAULT. Both animated colors below and the shadow
    // check in DecorationBoxContent read from this one transition.
    val transition = updateTransition(if (focused) ButtonState2.MUTED else ButtonState2.DEFAULT, label = "fieldState")
    val backgroundColor = transition.animateColor(label = "backgroundColor") { fieldState ->
        if (fieldState == ButtonState2.DEFAULT) DesignSystem.colors.field.idle else DesignSystem.colors.field.active
    }
    // In DEFAULT the border uses the same idle color as the background, so it is visible only in
    // the focused state.
    val borderColor = transition.animateColor(label = "borderColor") { fieldState ->
        if (fieldState == ButtonState2.DEFAULT) DesignSystem.colors.field.idle else DesignSystem.colors.accent.primary
    }

    CompositionLocalProvider(
        LocalTextSelectionColors provides selectionColors,
        // Hides the autofill highlight behind the field
        LocalAutofillHighlightBrush provides SolidColor(Color.Transparent),
    ) {
        BasicTextField(
            value = state.currentText,
            onValueChange = { onPhoneChanged(state, onEvent, it) },
            modifier = Modifier
                .fillMaxWidth()
                .testId("EnterPhoneField")
                .focusRequester(requester),
            textStyle = DesignSystem.typography.body.copy(textDirection = TextDirection.Ltr),
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Phone),
            visualTransformation = transformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(DesignSystem.colors.accent.primary),
            decorationBox = { innerTextField ->
                DecorationBoxContent(transition, backgroundColor, borderColor, innerTextField)
            },
        )
    }

    // Re-acquires focus and reopens the keyboard while the field is not focused
    LaunchedEffect(focused) {
        // Any exception from the focus and keyboard calls is caught and dropped.
        runCatching {
            if (!focused) {
                delay(200)
                requester.freeFocus()
                keyboardController?.hide()
                delay(200)
                requester.requestFocus()
                keyboardController?.show()
            }
        }
    }
}

private fun onPhoneChanged(
    state: EnterPhoneState,
    onEvent: (CountryPickerAction) -> Unit,
    value: TextFieldValue,
) {
    // The length includes the plus sign. An empty value fails this check, so deleting the last
    // character is never forwarded.
    val isNumberSuitableLength = value.text.length in 1..state.maxLength
    // Only one leading plus is stripped, so +12 passes while 12a and ++1 fail. A lone plus leaves
    // an empty string, which counts as digits only, so it is forwarded.
    val isNumberValid = TextUtils.isDigitsOnly(value.text.removePrefix("+"))
    if (isNumberSuitableLength && isNumberValid) {
        onEvent(CountryPickerAction.OnNumberChanged(value))
    }
}

@Composable
private fun DecorationBoxContent(
    transition: Transition<ButtonState2>,
    backgroundColor: State<Color>,
    borderColor: State<Color>,
    innerTextField: @Composable () -> Unit,
) {
    val modifier = Modifier.fillMaxSize()
    // Transition.currentState changes only when the transition settles. The shadow therefore
    // appears after the focus animation ends and stays until the unfocus animation ends.
    Box(
        modifier = (if (transition.currentState != ButtonState2.DEFAULT) {
            modifier.fieldShadow(DesignSystem.shapes.corner.medium)
        } else {
            modifier
        })
            .background(backgroundColor.value, DesignSystem.shapes.corner.medium)
            .clip(DesignSystem.shapes.corner.medium)
            .border(1.5.dp, borderColor.value, DesignSystem.shapes.corner.medium)
            .padding(DesignSystem.spacing.padding.medium),
        contentAlignment = Alignment.CenterStart,
    ) {
        innerTextField()
    }
}
