/*
 * Renders one bordered card-entry row. Its content switches on the entry step held in
 * CardBindingState: the number field, the date field, the CVV field, or a read-only summary. State
 * comes in from the caller and every user action goes back out through onEvent; the only thing
 * this composable keeps is a remembered FocusRequester. Each time a focused entry step appears, it
 * moves focus to that step's field and sends ResetCardFields, while the soft keyboard follows
 * isFieldFocused.
 */
package app.cardbinding4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.cardbinding.ui.BindingScreenEvent
import app.cardbinding.ui.CardBindingState
import app.cardbinding.ui.CardField
import ru.altavan.feature_card_binding.impl.presentation.entity.BankCardView
import app.velvitix.util.CardNumberUtils
import modifier2.testId

/**
 * Apart from the remembered focus requester this holds no state, so the displayed step changes
 * only when it is recomposed with a new state.
 */
@Composable
fun CardDataView(
    state: CardBindingState,
    onEvent: (BindingScreenEvent) -> Unit,
) {


    // All steps share this one requester. Only the branch now in composition attaches it, so
    // requestFocus reaches the field of the step on screen.
    val focusRequester = remember { FocusRequester() }

    // This is null when no software keyboard controller is available, which is why the calls below
    // use safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Restarts whenever isFieldFocused changes and shows the keyboard only on the true value.
    LaunchedEffect(state.isFieldFocused) {
        if (state.isFieldFocused) keyboardController?.show()
    }

    // The key flips together with isFieldFocused, so this effect restarts on the same changes as
    // the one above and hides the keyboard on the false value.
    LaunchedEffect(!state.isFieldFocused) {
        if (!state.isFieldFocused) keyboardController?.hide()
    }



    // An invalid number is checked before an invalid date, and both come before focus. For
    // example, a focused field with a valid number but an invalid date still gets the field
    // background color, not the focused color.
    val borderStateColor = when {
        !state.isNumberValid -> DesignSystem.colors.field.background
        !state.isDateValid -> DesignSystem.colors.field.background

        state.isFieldFocused -> DesignSystem.colors.field.focused

        else -> DesignSystem.colors.icon.accent
    }

    // Only focus picks the inner background; validity has no effect on it.
    val backgroundStateColor = if (state.isFieldFocused)
        DesignSystem.colors.text.primary
    else
        DesignSystem.colors.text.hint

    // The clip and the border use the same card shape, so the inner background does not paint past
    // the rounded outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(DesignSystem.shapes.card.shape)
            .border(
                width = 1.dp,
                color = borderStateColor,
                shape = DesignSystem.shapes.card.shape,
            ),
        contentAlignment = Alignment.Center,
    ) {

        val icons = DesignSystem.icons.card

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = backgroundStateColor),
        ) {

            // Any card type other than the three matched ones falls back to the unknown icon,
            // including any further enum values.
            Image(
                painter = painterResource(
                    id = when (state.cardType) {
                        BankCardView.CardType.MASTER -> icons.master
                        BankCardView.CardType.VISA -> icons.visa
                        BankCardView.CardType.MIR -> icons.mir
                        else -> icons.unknown
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = DesignSystem.dimens.spacing.fieldPadding)
                    .padding(start = DesignSystem.dimens.spacing.iconPadding)
                    .testId("CloudPaymentsCardTypeIcon"),
            )
        }

        // This is the second full-width child of the outer Box, so it is drawn on top of the icon
        // row. The entry fields are placed inside it with align.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // A single asterisk is put before the last-four result. It is rebuilt on every
            // recomposition, even in the number step, which does not use it. The date, CVV and
            // summary steps show it instead of the full number.
            val maskedNumber = "*" + CardNumberUtils.lastFourDigits(state.cardNumber)
            // True only for MIR cards whose stored number is longer than 16 characters. For
            // example, a 16-character MIR number gives false and a 19-character one gives true.
            // The value is passed as enabled to the number field.
            val isMir = state.cardType == BankCardView.CardType.MIR && state.cardNumber.length > 16


            // Cvv and Filled share one branch, so the summary appears whenever either of them is
            // current and the field is not focused.
            when (state.enteringCardState) {

                CardField.Number -> {

                    EnterCardNumberState(
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .align(Alignment.CenterStart)
                            .padding(vertical = DesignSystem.dimens.spacing.fieldPadding)
                            .padding(start = DesignSystem.dimens.sizes.cardTextStart)
                            .testId("CardBindingCardNumberTextField"),
                        cardNumber = state.cardNumber,
                        cardDate = state.cardDate,
                        cvv = state.cvv,
                        enabled = isMir,
                        onEvent = onEvent
                    )

                    // Keyed on Unit, so it runs once each time this branch enters composition, not
                    // on every keystroke. Focus is requested first, then ResetCardFields is sent.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                        onEvent(BindingScreenEvent.ResetCardFields)
                    }
                }

                CardField.Date -> {

                    EnterCardDateState(
                        fieldModifier = Modifier
                            .focusRequester(focusRequester)
                            .align(Alignment.Center)
                            .padding(vertical = DesignSystem.dimens.spacing.fieldPadding)
                            .width(DesignSystem.dimens.sizes.cardDateWidth)
                            .testId("CardBindingCardDateTextField"),
                        numberModifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = DesignSystem.dimens.sizes.cardTextStart),
                        cvvModifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = DesignSystem.dimens.spacing.fieldPadding),
                        cardDate = state.cardDate,
                        shortCardNumber = maskedNumber,
                        cardNumber = state.cardNumber,
                        cvv = state.cvv,
                        onEvent = onEvent,
                        focusRequester = focusRequester
                    )

                    // Runs once per entry, as in the number step. Here the requester is attached
                    // to the date field through fieldModifier and is also passed to
                    // EnterCardDateState.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                        onEvent(BindingScreenEvent.ResetCardFields)
                    }
                }

                CardField.Cvv, CardField.Filled -> {

                    // Focus chooses between editable CVV entry and the read-only summary. The
                    // summary attaches no focus requester and launches no effect.
                    if (state.isFieldFocused) {
                        EnterCvvState(
                            fieldModifier = Modifier
                                .focusRequester(focusRequester)
                                .width(DesignSystem.dimens.sizes.cardCvvWidth)
                                .testId("CardBindingCardCvvTextField"),
                            cvvContainerModifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(vertical = DesignSystem.dimens.spacing.fieldPadding)
                                .padding(end = DesignSystem.dimens.spacing.fieldPadding),
                            numberModifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = DesignSystem.dimens.sizes.cardTextStart),
                            dateModifier = Modifier
                                .align(Alignment.Center)
                                .width(DesignSystem.dimens.sizes.cardDateWidth),
                            cvv = state.cvv,
                            shortCardNumber = maskedNumber,
                            cardNumber = state.cardNumber,
                            date = state.cardDate,
                            onEvent = onEvent,
                            focusRequester = focusRequester
                        )

                        // This sits inside the focused branch, so losing focus removes it and
                        // regaining focus adds it back. As a result, focus is requested and
                        // ResetCardFields is sent again every time focus returns.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                            onEvent(BindingScreenEvent.ResetCardFields)
                        }
                    } else {
                        // Receives only the masked number, the date and onEvent; it is given
                        // neither the full number nor the CVV.
                        UnfocusedState(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(vertical = DesignSystem.dimens.spacing.fieldPadding)
                                .padding(start = DesignSystem.dimens.sizes.cardTextStart),
                            dateModifier = Modifier
                                .align(Alignment.Center)
                                .width(DesignSystem.dimens.sizes.cardDateWidth)
                                .padding(vertical = DesignSystem.dimens.spacing.fieldPadding),
                            cvvModifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(vertical = DesignSystem.dimens.spacing.fieldPadding)
                                .padding(end = DesignSystem.dimens.spacing.fieldPadding),
                            shortCardNumber = maskedNumber,
                            date = state.cardDate,
                            onEvent = onEvent,
                        )
                    }
                }
            }
        }

    }
}
