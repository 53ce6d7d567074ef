/*
 * Draws one bonus packet as a Box with two layers: the tappable cost chip anchored bottom-start
 * and, only for a nonzero profit, a profit badge anchored top-end so it overlaps the chip's
 * corner. The list index is appended to every test tag, so packets in one row stay
 * distinguishable.
 */
package wallet.bonuses

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView
import java.math.BigDecimal

@Composable
fun BonusPacketView(
    bonusView: BonusView,
    idx: Int,
    onEvent: (ReplenishmentEvent) -> Unit
) {
    Box {
        // Top and end padding shift the chip away from the top-end corner, which leaves room for
        // the badge to sit above its edge.
        Column(
            modifier = Modifier
                .padding(
                    top = DesignSystem.dimensions.paddings.extraSmall,
                    end = DesignSystem.dimensions.spacings.small
                )
                .align(Alignment.BottomStart)
        ) {
            CostView(bonusView = bonusView, costTestId = "BonusPacketCost$idx", onEvent = onEvent)
        }
        // compareTo ignores scale, so a profit of 0.00 counts as zero and hides the badge, whereas
        // equals would treat 0.00 and 0 as different.
        if (bonusView.profitValue.compareTo(BigDecimal(0.0)) != 0) {
            Column(modifier = Modifier.align(Alignment.TopEnd)) {
                ProfitView(
                    profit = bonusView.profit,
                    testTagProfitValue = "BonusPacketProfit$idx",
                    testTagProfitIcon = "BonusPacketProfitIcon$idx"
                )
            }
        }
    }
}
