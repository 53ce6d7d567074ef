/*
 * Fills the amount field from a chosen bonus. The cost becomes whole-number text with the cursor
 * placed at its end, and the profit label is cleared when the bonus gives no profit.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen

import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.TextRange
import app.wallet.replenish.ReplenishState
import java.math.BigDecimal
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.BonusView

internal suspend fun ReplenishmentViewModel.showCostAndProfit(view: BonusView) {
    // toInt drops any fraction, so a cost of 99.90 is shown as 99.
    val costNumberValue = view.costValue.toInt().toString()

    // compareTo ignores the scale of the value, unlike equals
    val profitValue = if (view.profitValue.compareTo(BigDecimal(0.0)) == 0) {
        ""
    } else view.profit

    updateState {
        it.applyCostAndProfit(costNumberValue, profitValue)
    }
}

private fun ReplenishState.applyCostAndProfit(
    costNumberValue: String,
    profitValue: String?
) = copy(
    extraCostNumberValue = TextFieldValue(
        text = costNumberValue,
        selection = TextRange(costNumberValue.length, costNumberValue.length)
    ),
    profitValue = profitValue,
)
