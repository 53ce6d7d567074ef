/*
 * Draws one entry of the operations list: either a date label or a small divider, followed by the
 * operation item. Test ids carry the list position so each entry can be found on its own.
 */
package wallet.operation.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import app.ui.topbar.horizontalDividerWithHeight
import modifier2.testId
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView

@Composable
fun OperationsListItem(
    item: OperationView,
    hasDate: Boolean,
    isHighlighted: Boolean,
    isEnabled: Boolean,
    position: Int,
    onItemClick: () -> Unit
) {

    // With hasDate, the label takes its highlight from the caller and its today flag and date from
    // the item; without it, only a small-spacing divider separates entries.
    if (hasDate) {
        DateLabelView(
            modifier = Modifier.testId("WalletOperationsDateLabel$position"),
            highlighted = isHighlighted,
            today = item.isCurrentDay,
            date = item.createDateTime
        )
    } else {
        horizontalDividerWithHeight(DesignSystem.shapes.spacing.small)
    }
    OperationItemView(
        modifier = Modifier.fillMaxWidth().testId("WalletOperationItem$position"),
        operationView = item,
        showSpacer = false,
        onItemClick = { if (isEnabled) onItemClick() }
    )
}
