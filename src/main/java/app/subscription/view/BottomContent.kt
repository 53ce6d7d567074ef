/*
 * Renders the lower part of the subscription period sheet, choosing a layout by where the sheet
 * was opened from. BottomContent passes each layout only the callbacks it uses, so the landing
 * layout never reaches onChangePeriodClicked or onBackClicked, and the management layout never
 * reaches onBuyClicked. Both layouts put the period's buy price into a string resource and use an
 * empty string when no period is given.
 */
package app.subscription.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.BrabeRoSelectPeriodSheetEntryPoint
import ru.altavan.base_subscriptions.api.entity.SubscriptionPeriodView
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.BrabeRoButton
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import app.resources2.ResourceIds.managementBottomText
import app.resources2.ResourceIds.backButtonText
import app.resources2.ResourceIds.landingPriceButtonText
import app.resources2.ResourceIds.managementPriceButtonText

@Composable
fun BottomContent(
    sheetEntryPoint: BrabeRoSelectPeriodSheetEntryPoint,
    defaultCard: CardViewData,
    subscriptionPeriodView: SubscriptionPeriodView?,
    showSecondLayout: Boolean,
    onCardClicked: () -> Unit,
    onBuyClicked: () -> Unit,
    onChangePeriodClicked: () -> Unit,
    onBackClicked: () -> Unit
) {
    // Landing gets a card and a buy button. SubscriptionManagement also depends on
    // showSecondLayout, which the landing branch ignores.
    when (sheetEntryPoint) {
        is BrabeRoSelectPeriodSheetEntryPoint.Landing -> {
            FromLandingBottomContent(defaultCard, subscriptionPeriodView, onCardClicked, onBuyClicked)
        }

        is BrabeRoSelectPeriodSheetEntryPoint.SubscriptionManagement -> {
            FromSubscriptionManagementBottomContent(
                showSecondLayout,
                defaultCard,
                subscriptionPeriodView,
                onCardClicked,
                onChangePeriodClicked,
                onBackClicked
            )
        }

    }
}

/**
 * Shows the payment card row above a buy button, and both taps go straight to the caller's
 * callbacks. No state is kept here.
 */
@Composable
private fun FromLandingBottomContent(
    defaultCard: CardViewData,
    subscriptionPeriodView: SubscriptionPeriodView?,
    onCardClicked: () -> Unit,
    onBuyClicked: () -> Unit
) {
    BankCardItemView(defaultCard) { onCardClicked() }

    // With a null period the format argument is empty, so the label shows the resource text with
    // nothing substituted, not the word null.
    val buttonBuyPriceText = subscriptionPeriodView?.buttonBuyPriceText ?: ""

    // Padding here comes from design system spacing tokens, while the management layout uses fixed
    // dp values.
    BrabeRoButton(
        modifier = Modifier
            .padding(
                top = DesignSystem.shapes.spacing.sectionTop,
                bottom = DesignSystem.shapes.spacing.sectionBottom,
            )
            .padding(horizontal = DesignSystem.shapes.spacing.screenHorizontal)
            .testId("BrabeRoSelectBottomContentButton"),
        text = stringResource(landingPriceButtonText, buttonBuyPriceText),
        state = ButtonState2.DEFAULT,
        onClick = { onBuyClicked() }
    )
}

@Composable
private fun FromSubscriptionManagementBottomContent(
    showSecondLayout: Boolean,
    defaultCard: CardViewData,
    subscriptionPeriodView: SubscriptionPeriodView?,
    onCardClicked: () -> Unit,
    onChangePeriodClicked: () -> Unit,
    onBackClicked: () -> Unit
) {
    // When true, an explanatory text and a back button replace the card and the price button. When
    // false, the card row and the price button are shown, so only one of the two pairs is
    // composed.
    if (showSecondLayout) {
        Text(
            text = stringResource(managementBottomText),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(vertical = 28.dp)
                .testId("BrabeRoSelectBottomContentText"),
            style = DesignSystem.typography.body.copy(
                color = DesignSystem.colors.text.tertiary,
                textAlign = TextAlign.Center
            ),
        )
        // fillMaxWidth comes after the paddings, so the button fills the width left inside the
        // 20dp side margins.
        SecondaryButton(
            text = stringResource(backButtonText),
            modifier = Modifier
                .padding(bottom = 24.dp)
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .testId("BrabeRoSelectBottomContentSecondButton"),
            onClick = { onBackClicked() }
        )
    } else {
        BankCardItemView(defaultCard) { onCardClicked() }

        val buttonBuyPriceText = subscriptionPeriodView?.buttonBuyPriceText ?: ""

        // This button shows the buy price but calls onChangePeriodClicked. This layout never
        // receives onBuyClicked.
        PrimaryButton(
            modifier = Modifier
                .padding(
                    top = 4.dp,
                    bottom = 24.dp
                )
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .testId("BrabeRoSelectBottomContentSecondButton"),
            text = stringResource(managementPriceButtonText, buttonBuyPriceText),
            state = ButtonState2.DEFAULT,
            onClick = { onChangePeriodClicked() }
        )
    }
}
