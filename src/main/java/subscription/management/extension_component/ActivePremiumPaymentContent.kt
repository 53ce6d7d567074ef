/*
 * Draws the payment card for an active premium subscription: a box with a rounded 16dp
 * paper-coloured background holding, in a column, the card row, a divider, the auto-pay switch and
 * the optional change-period row. Every action is a callback from the caller, and the switch only
 * reflects autoRenewalChecked, so the caller owns all state and must update it when a callback
 * fires.
 */
package subscription.management.extension_component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ui.compose.ContentDivider
import components.filledItemTextSwitch
import modifier2.testId
import resources.R
import ru.altavan.base_cards.CardViewData

@Composable
fun ActivePremiumPaymentContent(
    autoRenewalChecked: Boolean,
    cardText: String,
    defaultCardView: CardViewData,
    onBindCardClick: () -> Unit,
    onAutoRenewalCheckChanged: (Boolean) -> Unit,
    onChangePeriodClick: () -> Unit,
    showChangePeriod: Boolean,
    paidPeriodText: String
) {
    Box(
        Modifier.background(
            DesignSystem.colors.surface.paper,
            RoundedCornerShape(16.dp)
        )
    ) {
        // The 1dp vertical padding sits inside the rounded background, above the first row and
        // below the last.
        Column(Modifier.padding(vertical = 1.dp)) {
            // The card row gets onBindCardClick as its click action, plus the card text and view
            // data to show.
            navigationBackButton(
                onBindCardClick,
                cardText,
                defaultCardView
            )
            ContentDivider(Modifier.fillMaxWidth())
            filledItemTextSwitch(
                text = stringResource(R.string.auto_pay_text),
                onCheckedChange = onAutoRenewalCheckChanged,
                checked = autoRenewalChecked,
                modifier = Modifier.fillMaxWidth().testId("SubscriptionManagementAutoRenewalSwitch")
            )

            // This emits nothing when showChangePeriod is false. When it is shown, it draws its
            // own divider above itself, so no divider is added here.
            ChangePeriodView(
                onChangePeriodClick = onChangePeriodClick,
                showChangePeriod = showChangePeriod,
                paidPeriodText = paidPeriodText
            )
        }
    }
}
