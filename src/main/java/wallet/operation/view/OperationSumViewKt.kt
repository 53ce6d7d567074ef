/*
 * Picks which sum layout to show at the end of an operation row, after a gradient divider that is
 * drawn in every case.
 */
package wallet.operation.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun BoxScope.OperationSumView(sumFiat: String, sumBonuses: String, sumColor: Color) {
    val isFiatAndBonusesVisible = sumFiat.isNotBlank() && sumBonuses.isNotBlank()
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .align(Alignment.CenterEnd),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        GradientDividerView()
        // Branch order decides the case: two non-blank sums give the combined view, which gets no
        // colour; sumFiat "10" with blank bonuses gives FiatSumView; if both are blank only the
        // divider remains.
        if (isFiatAndBonusesVisible) {
            FiatAndBonusesSumView(sumFiat, sumBonuses)
        } else if (sumFiat.isNotBlank()) {
            FiatSumView(sumFiat, sumColor)
        } else if (sumBonuses.isNotBlank()) {
            BonusesSumView(sumBonuses, sumColor)
        }
    }
}
