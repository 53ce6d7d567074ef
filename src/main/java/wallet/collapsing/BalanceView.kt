/*
 * Shows a tinted wallet icon beside the bonus balance, and replaces the balance text with a
 * loading placeholder while isLoading is true. The caller's modifier goes on the outer Column, so
 * placement and outer padding are decided by the parent, such as bonusesInfoView.
 */
package wallet.collapsing

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import modifier2.testId
import wallet.loading.view.balanceLoading
import wallet.balance.BalanceTextView

@Composable
fun balanceView(
    modifier: Modifier = Modifier,
    bonusesBalance: String,
    isLoading: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon stays in place in both states, so only the element to its right changes
            // when loading ends; its end padding keeps the gap to that element fixed.
            Image(
                painter = painterResource(DesignSystem.drawables.icons.common.wallet),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        end = DesignSystem.shapes.spacing.balanceIconEnd
                    )
                    .size(DesignSystem.shapes.sizes.walletIcon)
                    .testId("WalletBalanceIcon"),
                colorFilter = ColorFilter.tint(DesignSystem.colors.brand.primary)
            )

            // While isLoading is true, bonusesBalance is ignored, so a stale or empty string
            // passed during loading is never displayed.
            if (isLoading) {
                balanceLoading()
            } else {
                BalanceTextView(
                    Modifier
                        .testId("WalletBalanceText"),
                    bonusesBalance
                )
            }
        }
    }
}
