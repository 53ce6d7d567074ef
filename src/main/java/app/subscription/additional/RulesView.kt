/*
 * Builds the rules card: a rounded box holding a column of rows, where the subscription rules row
 * is always shown and a cashback rules row is added only when showCashback is true. Each row
 * forwards its tap to its own callback.
 */
package app.subscription.additional

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.compose.ContentDivider

@Composable
fun RulesView(
    showCashback: Boolean,
    onShowSubscriptionRules: () -> Unit,
    onShowCashbackRules: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(color = DesignSystem.colors.background.primary, shape = RoundedCornerShape(16.dp))
            .padding(vertical = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxWidth on the column lets each full-width row span the whole card.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DefaultAdditionalItem(
                text = stringResource(ResourceIds.subscriptionRules),
                onClicked = onShowSubscriptionRules
            )
            // When showCashback is false, the divider is skipped along with the row, so no line
            // trails the single subscription row.
            if (showCashback) {
                ContentDivider()

                DefaultAdditionalItem(
                    text = stringResource(ResourceIds.cashbackRules),
                    onClicked = onShowCashbackRules
                )
            }
        }
    }
}
