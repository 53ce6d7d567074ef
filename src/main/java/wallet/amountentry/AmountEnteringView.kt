/*
 * Draws an amount input: a digits-only text field followed by a currency label, with a description
 * or an error message animated in below them. The caller owns the TextFieldValue. Every edit is
 * cleaned by onAmountChanged and handed back through onValueChange, so the field only changes when
 * the caller passes the new value back in. The caller's flags choose which message and text
 * appear. GroupingVisualTransformation groups the digits for display while the stored text stays
 * digits only.
 */
package wallet.amountentry

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId

@Composable
fun AmountEnteringView(
    textFieldValue: TextFieldValue,
    currency: String,
    minimalValue: String,
    maximumValue: String,
    isBelowMinimum: Boolean,
    isAboveMaximum: Boolean,
    isEmpty: Boolean,
    maxAmount: Int,
    isMinimalVisible: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
) {
    // Keyed on both flags, so it is recomputed only when one of them changes; either flag being
    // true switches the message area to the error.
    val hasError = remember(isBelowMinimum, isAboveMaximum) { isBelowMinimum || isAboveMaximum }

    // Shown only while hasError is false; the non-empty variant takes currency as a format
    // argument.
    val descriptionText = if (isEmpty) {
        val amountEntry1 = stringResource(ResourceIds.replenish_amount_description_text)
        amountEntry1
    } else {
        val amountEntry2 = stringResource(ResourceIds.replenish_amount_e_wallet, currency)
        amountEntry2
    }

    // Checked in order; a later match replaces an earlier one
    var errorText = ""
    // With isEmpty=true and both bounds flags true, the max message with maxAmount wins because it
    // is checked later; with neither flag set, errorText stays empty, but it is hidden then
    // anyway.
    if (isEmpty && isBelowMinimum) {
        errorText = stringResource(ResourceIds.replenish_error_text_amount_insufficient)
    }
    // When not empty, the message gets minimalValue and currency as format arguments instead of
    // the empty-case wording.
    if (isBelowMinimum && !isEmpty) {
        errorText = stringResource(ResourceIds.replenish_error_text_amount_insufficient_zero_balance, minimalValue, currency)
    }
    if (isEmpty && isAboveMaximum) {
        errorText = stringResource(ResourceIds.error_text_amount_max, maxAmount)
    }
    if (isAboveMaximum && !isEmpty) {
        errorText = stringResource(ResourceIds.replenish_error_text_amount_max, maximumValue, currency)
    }

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered once from isMinimalVisible on first composition; later changes to the parameter
    // do not update this value, because nothing writes to it.
    val isKeyboardVisible by remember { mutableStateOf(isMinimalVisible) }

    // Runs on entry and whenever isKeyboardVisible changes: it focuses the field and opens the
    // keyboard, or hides the keyboard.
    LaunchedEffect(isKeyboardVisible) {
        if (isKeyboardVisible) {
            focusRequester.requestFocus()
            // keyboardController can be null when no software keyboard controller is provided, so
            // show and hide are skipped then.
            keyboardController?.show()
        } else {
            keyboardController?.hide()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.spacing.padding.horizontal)
            .padding(top = DesignSystem.spacing.padding.fieldTop),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // IntrinsicSize.Min makes the field only as wide as its content, so the currency label in
        // the Row sits right after the last digit. NumberPassword asks for a numeric keypad.
        BasicTextField(
            value = textFieldValue,
            onValueChange = { newValue -> onAmountChanged(onValueChange, newValue) },
            modifier = Modifier
                .focusRequester(focusRequester)
                .width(IntrinsicSize.Min)
                .testId("WalletReplenishTextField"),
            textStyle = DesignSystem.system.heading1Large,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            maxLines = 1,
            visualTransformation = GroupingVisualTransformation(),
            cursorBrush = SolidColor(DesignSystem.colors.text.primary),
            decorationBox = { innerTextField ->
                // Placeholder shown while nothing is entered
                if (textFieldValue.text.isBlank()) {
                    // The placeholder is drawn only for blank text; the field itself stays empty.
                    Text(
                        "0",
                        color = DesignSystem.colors.text.placeholder,
                        style = DesignSystem.system.heading1Large,
                    )
                }
                innerTextField()
            },
        )
        Text(
            currency,
            modifier = Modifier
                .padding(start = DesignSystem.spacing.padding.currencyStart)
                .testId("ReplenishCurrencyLabel"),
            style = DesignSystem.system.heading1Large,
        )
    }

    // Both messages share the Box and overlap, so as one fades out the other fades in at the same
    // spot.
    Box {
        // The description slides by half its height, while the error slides by its full height.
        AnimatedVisibility(
            visible = !hasError,
            enter = slideInVertically(initialOffsetY = { it / 2 }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it / 2 }) + fadeOut(),
        ) {
            Text(
                descriptionText,
                modifier = Modifier
                    .padding(top = DesignSystem.spacing.padding.messageTop, start = DesignSystem.spacing.padding.horizontal)
                    .testId("ReplenishDescriptionText"),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.system.bodyMedium,
            )
        }
        AnimatedVisibility(
            visible = hasError,
            enter = slideInVertically() + fadeIn(),
            exit = slideOutVertically() + fadeOut(),
        ) {
            Text(
                errorText,
                modifier = Modifier
                    .padding(top = DesignSystem.spacing.padding.messageTop, start = DesignSystem.spacing.padding.horizontal)
                    .testId("ReplenishErrorText"),
                color = DesignSystem.colors.status.error,
                style = DesignSystem.system.bodyMedium,
            )
        }
    }
}

// Keeps only the digits and puts the cursor after as many digits as stood before it
private fun onAmountChanged(onValueChange: (TextFieldValue) -> Unit, newValue: TextFieldValue) {
    // Removes every non-digit, including pasted separators or signs.
    val s = newValue.text.filter { it.isDigit() }
    // Counts the digits before the old cursor end, so the cursor keeps its place among the digits.
    // Example: text "12a3" with the cursor at 3 takes "12a", giving cursor 2 in "123".
    val cursor = newValue.text.take(newValue.selection.end).count { it.isDigit() }
    val coercedCursor = cursor.coerceAtMost(s.length)
    // The result is always a collapsed cursor, so any selected range is lost on edit.
    val tfv = newValue.copy(text = s, selection = TextRange(coercedCursor))
    onValueChange(tfv)
}
