/*
 * Lays out the subscription status card and the cashback card side by side in a full-width row.
 * The status card is shown in its compact form, while cashbackAmount and the click callback go
 * straight through to the cashback card.
 */
package mirivel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView

@Composable
fun MiriVelView(
    status: SubscriptionView.Status?,
    cashbackAmount: Int,
    isHighlighted: Boolean,
    onOpenCashbackClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both cards take weight 1/2f, so they share equally the width left after the 8dp spacer:
        // in a 328dp row each card gets 160dp.
        StatusView(
            modifier = Modifier.weight(1 / 2f),
            status = status,
            isCompact = true,
            isHighlighted = isHighlighted,
        )

        Spacer(Modifier.width(8.dp))

        CashbackView(
            modifier = Modifier.weight(1 / 2f),
            cashbackAmount = cashbackAmount,
            onOpenCashbackClicked = onOpenCashbackClicked
        )
    }
}
