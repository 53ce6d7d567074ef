/*
 * Stacks the payment-card row above the period row in one full-width column with a
 * surface-coloured background and 16 dp rounded corners, so the two read as a single card. Each
 * row receives only the callback and values it needs.
 */
package app.subscription.paymentinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ru.altavan.base_cards.CardViewData

@Composable
fun CardAndPeriodContent(
    onBindCardClicked: () -> Unit,
    defaultCardView: CardViewData,
    onPeriodClicked: () -> Unit,
    isPaid: Boolean,
    paidPeriodText: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.surface,
                shape = RoundedCornerShape(16.dp)
            )
    ) {
        CardView(onBindCardClicked, defaultCardView)
        showPeriodView(onPeriodClicked, isPaid, paidPeriodText)
    }
}
