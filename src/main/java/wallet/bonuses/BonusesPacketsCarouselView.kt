/*
 * Lays out bonus packets in a horizontally scrolling row. Each packet gets its list position for
 * test tags and shares the screen's event callback. Spacers inside the row create the gaps.
 */
package wallet.bonuses

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView

@Composable
fun BonusesPacketsCarouselView(
    bonusPackets: List<BonusView>,
    onEvent: (ReplenishmentEvent) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .padding(
                top = DesignSystem.dimensions.paddings.medium,
                bottom = DesignSystem.dimensions.paddings.extraLarge
            )
            .fillMaxWidth()
    ) {
        // A separate leading item gives a medium inset before the first packet that scrolls away
        // with the content. With an empty list, only this spacer remains.
        item { Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacings.medium)) }
        // Indices are zero-based, so the third packet gets the tag BonusPacketCost2.
        itemsIndexed(bonusPackets) { idx, bonusView ->
            BonusPacketView(
                bonusView = bonusView,
                idx = idx,
                onEvent = onEvent,
            )
            // Each packet, the last included, is followed by a small gap, which also leaves
            // trailing space at the row's end.
            Spacer(modifier = Modifier.width(DesignSystem.dimensions.spacings.small))
        }
    }
}
