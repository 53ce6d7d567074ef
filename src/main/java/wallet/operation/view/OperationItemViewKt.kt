/*
 * Lays out one operation in a list as a column: a fixed-height clickable row with the text block
 * and the sum block, then an optional hold notice, then an optional bottom spacer. Every shown
 * value comes from the given OperationView, and the click itself is handed to the caller's
 * callback.
 */
package wallet.operation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.ui.graphics.Color
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView

@Composable
fun OperationItemView(
    modifier: Modifier = Modifier,
    operationView: OperationView,
    showSpacer: Boolean,
    onItemClick: () -> Unit,
) {
    // isNotBlank treats both an empty and a whitespace-only holdGap as no hold, so a holdGap of "
    // " shows no notice.
    val holdAvailable = operationView.holdGap.isNotBlank()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this fixed-height row is clickable. The hold message and spacer below it sit
        // outside clickable.
        Box(
            modifier = Modifier
                .background(app.config.DesignSystem.colors.background.surface)
                .height(app.config.DesignSystem.spacing.item.height)
                .fillMaxWidth()
                .clickable {
                    onItemClick.invoke()
                }
        ) {
            OperationTextView(
                imageInfo = operationView.imageInfo,
                operationName = operationView.operationName,
                operationDescription = operationView.operationDescription,
                operationEndTime = operationView.operationEndTime,
                formatEndTime = operationView.isMinutePassOperation
            )
            // OperationSumView is a BoxScope extension, so it has to stay inside this Box; it
            // aligns itself to the Box's centre-end and is stacked over the text view rather than
            // placed after it.
            OperationSumView(
                sumFiat = operationView.sumFiat,
                sumBonuses = operationView.sumBonuses,
                sumColor = Color(operationView.sumColorValue)
            )
        }
        if (holdAvailable) {
            HoldMessageView(value = operationView.holdGap)
        }
        // When both are shown, the spacer comes after the hold notice, so the gap to the next item
        // sits below the notice.
        if (showSpacer) {
            Spacer(
                modifier = Modifier
                    .height(app.config.DesignSystem.spacing.item.spacerHeight),
            )
        }
    }
}
