/*
 * Renders the bank card input as one bordered card whose single editable field follows
 * state.fieldType: card number, expiry date, or CVV, with the CVV branch falling back to a
 * read-only summary when isCvvShown is false. All data arrives in CardDataState and every user
 * action leaves through onEvent, so the composable holds nothing of its own beyond one
 * FocusRequester. That requester is handed to whichever field is composed, and each editable
 * branch requests focus once it enters composition, then reports CardEvent.OnFocusRequested.
 * Border colour, background and keyboard visibility are derived again from the validity flags and
 * isCvvShown on each recomposition.
 */
package bankcard.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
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
import app.zalrevik.CardDataState
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import app.velvitix.util.CardNumberUtils
import modifier2.testId
import ru.altavan.feature_mercado_card_binding.impl.presentation.entity.BankCardView
import app.config.DesignSystem

/**
 * Stateless: what is shown changes only when the caller passes a new CardDataState, since events
 * only go out through onEvent.
 */
@Composable
fun CardDataView(
    state: CardDataState,
    onEvent: (CardEvent) -> Unit
) {
    // remember keeps one FocusRequester across recompositions; it is attached to whichever field
    // the when below composes, so only one field holds it at a time.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Star-prefixed short form of the number, shown by the date, CVV and unfocused layouts in
    // place of the full number.
    val lastFourDigits = "*" + CardNumberUtils.lastFourDigits(state.number)

    val isNumberValid = state.isNumberValid
    val isDateValid = state.isDateValid
    val isCvvShown = state.isCvvShown

    // Example: a MIR number 19 characters long gives true and reaches ContentNumber as
    // isLongNumber; a 16-character MIR number, or a 19-character number of another type, gives
    // false. The length counts state.number exactly as stored.
    val isMirLongNumber = state.cardType == BankCardView.CardType.MIR &&
            state.number.length > 16

    // The first matching case wins: an invalid number shows the error colour even if the date is
    // also invalid and the CVV is shown; the primary colour appears only when both number and date
    // are valid and the CVV is shown.
    val borderColor = when {
        !isNumberValid -> DesignSystem.colors.neutral.error
        !isDateValid -> DesignSystem.colors.neutral.error
        isCvvShown -> DesignSystem.colors.neutral.primary
        else -> DesignSystem.colors.surface.outline
    }

    // Depends only on isCvvShown, not on validity, so an invalid card can still show the active
    // background.
    val backgroundColor = if (isCvvShown) {
        DesignSystem.colors.accent.active
    } else {
        DesignSystem.colors.accent.inactive
    }

    // Any card type other than the three listed falls back to the unknown logo resource.
    val cardLogoRes = when (state.cardType) {
        BankCardView.CardType.MASTER -> DesignSystem.spacing.cardBrand.master
        BankCardView.CardType.VISA -> DesignSystem.spacing.cardBrand.visa
        BankCardView.CardType.MIR -> DesignSystem.spacing.cardBrand.mir
        else -> DesignSystem.spacing.cardBrand.unknown
    }

    val cardShape = DesignSystem.elevations.card.shape

    // Both effects restart whenever the CVV visibility changes
    LaunchedEffect(isCvvShown) {
        // Opens the soft keyboard when the CVV field appears; when no keyboard controller is
        // provided the value is null and the call is skipped.
        if (isCvvShown) keyboardController?.show()
    }

    // Keyed on the negation, which changes exactly when isCvvShown does; hides the keyboard when
    // the card switches to the read-only summary.
    LaunchedEffect(!isCvvShown) {
        if (!isCvvShown) keyboardController?.hide()
    }

    // Clip comes before border, so the inner backgrounds are cut to cardShape and the 1 dp outline
    // is drawn along that same edge. The two child boxes overlap, so the field layer is drawn over
    // the logo layer.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .clip(cardShape)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = cardShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
        ) {
            // A null contentDescription marks the logo as decorative for accessibility services.
            Image(
                painter = painterResource(cardLogoRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(vertical = DesignSystem.shapes.padding.medium)
                    .padding(start = DesignSystem.shapes.padding.small)
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Only one branch is composed at a time; a change of fieldType removes the old field
            // and composes the new one, which runs that branch's focus effect.
            when (state.fieldType) {
                CardFieldType.Number -> {
                    ContentNumber(
                        modifier = Modifier
                            .focusRequester(focusRequester)
                            .align(Alignment.CenterStart)
                            .padding(vertical = DesignSystem.shapes.padding.medium)
                            .padding(
                                start = DesignSystem.shapes.size.start
                            )
                            .testId("CardBindingCardNumberTextField"),
                        cardNumber = state.number,
                        cardDate = state.date,
                        cvv = state.cvv,
                        isLongNumber = isMirLongNumber,
                        onEvent = onEvent
                    )

                    // LaunchedEffect(Unit) runs once each time this branch enters composition,
                    // after the field carrying the requester has been composed, so requestFocus
                    // has a target; later recompositions of the same branch do not run it again.
                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                        onEvent(CardEvent.OnFocusRequested)
                    }
                }

                CardFieldType.Date -> {
                    ContentDate(
                        fieldModifier = Modifier
                            .focusRequester(focusRequester)
                            .align(Alignment.Center)
                            .padding(vertical = DesignSystem.shapes.padding.medium)
                            .width(DesignSystem.shapes.size.width)
                            .testId("CardBindingCardDateTextField"),
                        numberModifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = DesignSystem.shapes.size.start),
                        cvvModifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = DesignSystem.shapes.padding.medium),
                        cardDate = state.date,
                        shortCardNumber = lastFourDigits,
                        cardNumber = state.number,
                        cvv = state.cvv,
                        onEvent = onEvent,
                        focusRequester = focusRequester,
                    )

                    LaunchedEffect(Unit) {
                        focusRequester.requestFocus()
                        onEvent(CardEvent.OnFocusRequested)
                    }
                }

                // Cvv and Filled share this branch, so which layout appears here is decided only
                // by isCvvShown.
                CardFieldType.Cvv, CardFieldType.Filled -> {
                    if (isCvvShown) {
                        ContentCvv(
                            fieldModifier = Modifier
                                .focusRequester(focusRequester)
                                .width(
                                    DesignSystem.shapes.size.cvvWidth,
                                )
                                .testId("CardBindingCardCvvTextField"),
                            numberModifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(start = DesignSystem.shapes.size.start),
                            dateModifier = Modifier
                                .align(Alignment.Center)
                                .width(DesignSystem.shapes.size.width),
                            cvvContainerModifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(vertical = DesignSystem.shapes.padding.medium)
                                .padding(end = DesignSystem.shapes.padding.medium),
                            cvv = state.cvv,
                            shortCardNumber = lastFourDigits,
                            cardNumber = state.number,
                            date = state.date,
                            onEvent = onEvent,
                            focusRequester = focusRequester,
                        )

                        // Runs when isCvvShown turns true and the CVV field enters composition,
                        // moving focus into it and notifying the state holder.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                            onEvent(CardEvent.OnFocusRequested)
                        }
                    } else {
                        // Read-only summary: no focusRequester is attached and no focus effect
                        // runs, so nothing takes focus and the keyboard is hidden by the effect
                        // keyed on !isCvvShown.
                        UnfocusedState(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(vertical = DesignSystem.shapes.padding.medium)
                                .padding(
                                    start = DesignSystem.shapes.size.start
                                ),
                            dateModifier = Modifier
                                .align(Alignment.Center)
                                .width(DesignSystem.shapes.size.width)
                                .padding(vertical = DesignSystem.shapes.padding.medium),
                            cvvModifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(vertical = DesignSystem.shapes.padding.medium)
                                .padding(end = DesignSystem.shapes.padding.medium),
                            shortCardNumber = lastFourDigits,
                            date = state.date,
                            onEvent = onEvent
                        )
                    }
                }
            }
        }
    }
}
