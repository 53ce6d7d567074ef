/*
 * Composable that shows a clickable bonus-burn title above a list built from the burning bonuses,
 * with a local expanded flag deciding whether the list shows. Each tap on the title flips the
 * flag, and the same value goes to the title's highlight and the list's visibility, so the two
 * change together.
 */
package wallet.burning

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import androidx.compose.foundation.clickable
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState

@Composable
internal fun BonusesBurnView(
    modifier: Modifier = Modifier,
    burningBonuses: List<WalletScreenState.BurningBonus>,
    totalBurningValue: String,
    totalBurningDate: String
) {
    // Held with remember only, so the flag survives recomposition but resets to collapsed once
    // this composable leaves the composition.
    var isExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This click handler is the only writer of isExpanded; a tap from false yields true,
        // highlighting the title and making the list visible.
        BonusBurnTitle(
            modifier = Modifier.clickable { isExpanded = !isExpanded },
            totalBurningDate = totalBurningDate,
            totalBurningValue = totalBurningValue,
            highlighted = isExpanded
        )

        // Padding comes before background in the chain, so the top spacing sits outside the
        // tinted, shaped area rather than inside it.
        BonusBurnList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = DesignSystem.shapes.spacing.content)
                .background(
                    DesignSystem.colors.background.secondary,
                    DesignSystem.elevations.surface.shape
                ),
            visible = isExpanded,
            burningBonuses = burningBonuses
        )
    }
}
