/*
 * Shows the list of burning bonuses. It expands downward from the top and fades in, and it shrinks
 * and fades out when visible becomes false. Each entry becomes a BonusBurnItem, and dividers are
 * drawn only between entries.
 */
package wallet.burning

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.topbar.HorizontalDivider
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState

@Composable
fun BonusBurnList(
    modifier: Modifier = Modifier,
    visible: Boolean,
    burningBonuses: List<WalletScreenState.BurningBonus>
) {
    // The enter fade starts at 0.3 alpha instead of fully transparent, so rows show partly while
    // the list is still expanding.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(expandFrom = Alignment.Top) + fadeIn(initialAlpha = 0.3f),
        exit = shrinkVertically() + fadeOut(),
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A leading minus marks each amount as a deduction: an amount of 150 is shown as
            // "-150". The loop index is passed down for the item test ids.
            burningBonuses.forEachIndexed { index, item ->
                BonusBurnItem(
                    index = index,
                    burningDate = item.date,
                    burningValue = "-${item.amount}",
                )
                // Leaves out the trailing divider. For three bonuses lastIndex is 2, so dividers
                // follow items 0 and 1 only. An empty list draws neither rows nor dividers.
                if (index != burningBonuses.lastIndex) {
                    HorizontalDivider()
                }
            }
        }
    }
}
