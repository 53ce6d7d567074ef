/*
 * Lays out the body of the purchase confirmation sheet as one centred column. From top to bottom
 * it shows a title, a price line, the default card row, two notes and a buy button. The price line
 * is the only part that depends on the subscription data. It is formatted from the selected
 * period, with one of two formats chosen by whether a trial is available. All user input leaves
 * through onEvent, as either a card click from BankCardItemView or OnBuyClicked from the button.
 */
package GE

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PlusButton
import plus.confirm.PlusBuyConfirmState
import app.pricing.PriceFormatter
import app.resources2.ResourceIds
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.buy_confirm_sheet.BuyConfirmAction
import app.config.DesignSystem

@Composable
fun PlusBuyConfirmSheetContent(
    subscriptionUiMapper: PriceFormatter,
    state: PlusBuyConfirmState,
    onEvent: (BuyConfirmAction) -> Unit
) {
    // The title and button label are fixed resource strings and do not depend on state.
    val title = stringResource(ResourceIds.plusBuyConfirmTitle)
    val buttonText = stringResource(ResourceIds.plusBuyConfirmButton)
    // With isTrialAvailable true, the text is built from four values: trialPrice, trialPeriod,
    // price and period. With it false, only price and period are formatted, using the short-period
    // format.
    val priceText = if (state.selectedPeriodData.isTrialAvailable) {
        subscriptionUiMapper.formatTrialAndFullPrice(
            trialPrice = state.selectedPeriodData.trialPrice,
            trialPeriod = state.selectedPeriodData.trialPeriod,
            fullPrice = state.selectedPeriodData.price,
            fullPeriod = state.selectedPeriodData.period
        )
    } else {
        subscriptionUiMapper.formatPriceForShortPeriod(
            price = state.selectedPeriodData.price,
            period = state.selectedPeriodData.period
        )
    }

    // Horizontal padding applies to the whole column, so every child, including the card row and
    // the button, is inset by the same regular amount.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.padding.regular),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            modifier = Modifier
                .padding(top = DesignSystem.shapes.padding.large),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.title
        )

        // The price line fills the width with regular bottom padding, which separates it from the
        // card row below.
        Text(
            text = priceText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.shapes.padding.small, bottom = DesignSystem.shapes.padding.regular),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.subtitle
        )

        // The card row receives the same onEvent as the button, so card taps and buy taps reach
        // one handler.
        BankCardItemView(state.defaultCard, onEvent)

        // The two notes are fixed resource strings in the secondary colour. Only their top padding
        // differs: regular for the first and small for the second.
        Text(
            text = stringResource(ResourceIds.plusBuyConfirmFirstNote),
            modifier = Modifier
                .padding(top = DesignSystem.shapes.padding.regular),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.caption
        )

        Text(
            text = stringResource(ResourceIds.plusBuyConfirmSecondNote),
            modifier = Modifier
                .padding(top = DesignSystem.shapes.padding.small),
            color = DesignSystem.colors.text.secondary,
            style = DesignSystem.typography.caption
        )

        // The button is always in DEFAULT state, whatever the sheet state. Each tap emits
        // OnBuyClicked.
        PlusButton(
            text = buttonText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.shapes.padding.regular, bottom = DesignSystem.shapes.padding.large),
            state = ButtonState2.DEFAULT,
            onClick = { onEvent.invoke(BuyConfirmAction.OnBuyClicked) }
        )
    }
}
