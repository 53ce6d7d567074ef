/*
 * Renders one row of a burning-bonus breakdown. The date sits on the left. The amount and a small
 * bonus icon are pushed to the right by SpaceBetween. Every test id ends with the row index, so
 * repeated rows stay distinguishable in UI tests.
 */
package wallet.burning

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId

/**
 * index is used only as a test-id suffix. burningDate and burningValue are shown as given, so any
 * formatting, such as a sign prefix, must be done by the caller.
 */
@Composable
fun BonusBurnItem(
    index: Int,
    burningDate: String,
    burningValue: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = DesignSystem.shapes.spacing.itemHorizontal,
                vertical = DesignSystem.shapes.spacing.itemVertical
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = burningDate,
            modifier = Modifier.testId("WalletBonusBurnDate$index"),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.body,
        )
        // Groups the value and the icon into one block, so the outer SpaceBetween aligns them
        // together at the end instead of spreading three children apart.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // No color is passed here, so the value uses Text's default color rather than the
            // primary text color given to the date. The end padding alone sets the gap before the
            // icon.
            Text(
                text = burningValue,
                modifier = Modifier
                    .padding(start = 0.dp, end = DesignSystem.shapes.spacing.iconGap)
                    .testId("WalletBonusBurnItemValue$index"),
                style = DesignSystem.typography.body,
            )
            // The icon is decorative, and its null contentDescription keeps it out of
            // accessibility output.
            Image(
                painter = painterResource(
                    DesignSystem.icons.wallet.bonus
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.iconSmall)
                    .testId("WalletBonusBurnItemIcon$index")
            )
        }
    }
}
