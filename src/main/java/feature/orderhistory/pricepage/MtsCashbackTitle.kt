/*
 * Lays out the loyalty-number label and a cashback icon side by side, centered vertically, with
 * the caller's modifier applied to the row.
 */
package feature.orderhistory.pricepage

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import resources.R
import ui.compose.MtsCashbackIcon

@Composable
fun MtsCashbackTitle(
    modifier: Modifier = Modifier,
    mtsCashback: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(R.string.price_deatils_loyalty_number),
            style = DesignSystem.typography.body,
        )
        // The cashback value is passed straight to the icon; this composable neither formats nor
        // checks it.
        MtsCashbackIcon(cashbackValue = mtsCashback)
    }
}
