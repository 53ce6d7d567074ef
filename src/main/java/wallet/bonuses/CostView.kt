/*
 * Renders a packet's cost as a rounded, tappable chip. A tap sends OnBonusChoose carrying this
 * packet to onEvent, so the screen's handler learns which packet was chosen.
 */
package wallet.bonuses

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.ui.modifier.safeClickable
import modifier2.testId
import app.config.DesignSystem
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView

@Composable
fun CostView(
    bonusView: BonusView,
    costTestId: String,
    onEvent: (ReplenishmentEvent) -> Unit
) {
    // The chip is clipped before the click modifier, so the touch feedback follows the rounded
    // corners. debounceTime is 0L, so no debounce interval is requested.
    Box(
        modifier = Modifier
            .background(DesignSystem.colors.backgrounds.secondary, RoundedCornerShape(DesignSystem.shapes.corners.medium))
            .clip(RoundedCornerShape(DesignSystem.shapes.corners.medium))
            .safeClickable(debounceTime = 0L) { onEvent(ReplenishmentEvent.OnBonusChoose(bonusView)) }
            .testId("WalletBonusPacket")
    ) {
        // The cost is displayed exactly as the string held in BonusView; no formatting is applied
        // here.
        Text(
            text = bonusView.cost,
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.dimensions.paddings.large,
                    vertical = DesignSystem.dimensions.paddings.small
                )
                .testId(costTestId),
            color = DesignSystem.colors.texts.primary,
            style = DesignSystem.typography.title
        )
    }
}
