/*
 * Draws the payment section for an active subscription of this kind: the selected-card row built
 * from cardText and the card's icon and relink flag, a 16dp gap, then an auto-pay switch. Freeze
 * status picks which switch is drawn. Both switches show autoRenewalChecked and carry the same
 * test id, so tests find either one under one name. The composable keeps no state, so the caller
 * must pass the new value back in through autoRenewalChecked before the switch moves.
 */
package subscription.management.extension_component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ui.compose.SelectedCardItem
import components.filledItemTextSwitch
import components.frozenTextSwitch
import modifier2.testId
import resources.R
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_subscriptions.api.entity.SubscriptionFreezeStatus

@Composable
fun ActivePlusPaymentContent(
    onAutoRenewalCheckChanged: (Boolean) -> Unit,
    onFrozenSwitchCheckChange: () -> Unit,
    autoRenewalChecked: Boolean,
    cardText: String,
    defaultCardView: CardViewData,
    subscriptionFreezeStatus: SubscriptionFreezeStatus
) {
    SelectedCardItem(
        Modifier.fillMaxWidth(),
        cardText,
        defaultCardView.cardIconResId,
        defaultCardView.isNeedToRelinkCard
    )
    Spacer(Modifier.height(16.dp))
    // When the subscription is frozen and auto-renewal is off, a tap passes the new value on as
    // usual. When auto-renewal is on, the tap goes to onFrozenSwitchCheckChange and the new value
    // is dropped. For example, with checked = true, a tap gives isChecked = false, and only
    // onFrozenSwitchCheckChange() runs.
    if (subscriptionFreezeStatus == SubscriptionFreezeStatus.FROZEN) {
        frozenTextSwitch(
            text = stringResource(R.string.auto_pay_text),
            onCheckedChange = { isChecked ->
                if (!autoRenewalChecked) {
                    onAutoRenewalCheckChanged(isChecked)
                } else {
                    onFrozenSwitchCheckChange()
                }
            },
            checked = autoRenewalChecked,
            modifier = Modifier.fillMaxWidth().testId("SubscriptionManagementAutoRenewalSwitch")
        )
    } else {
        filledItemTextSwitch(
            text = stringResource(R.string.auto_pay_text),
            onCheckedChange = onAutoRenewalCheckChanged,
            checked = autoRenewalChecked,
            modifier = Modifier.fillMaxWidth().testId("SubscriptionManagementAutoRenewalSwitch")
        )
    }
}
