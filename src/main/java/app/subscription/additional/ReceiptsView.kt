/*
 * Shows a single receipts row, labelled with the showReceipts string, inside a rounded card;
 * tapping it calls onShowReceiptsClicked and nothing else.
 */
package app.subscription.additional

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds

@Composable
fun ReceiptsView(
    onShowReceiptsClicked: () -> Unit
) {
    // The 16dp rounded background is drawn before the 1dp vertical padding, so the row sits just
    // inside the card's top and bottom edges.
    Box(
        modifier = Modifier
            .background(color = DesignSystem.colors.background.primary, shape = RoundedCornerShape(16.dp))
            .padding(vertical = 1.dp),
        contentAlignment = Alignment.TopStart
    ) {
        DefaultAdditionalItem(
            text = stringResource(ResourceIds.showReceipts),
            onClicked = onShowReceiptsClicked
        )
    }
}
