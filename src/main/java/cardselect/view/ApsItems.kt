/*
 * Turns the state's list of replenishment payment methods into rows, choosing for each method
 * which item to draw and which intent to send. Kaspi sends MeldetorPayment, and MTS cashback
 * appears only when its balance is an Amount. SberPay appears only when installed and no SberPay
 * card is bound, while a fixed group of methods uses the generic ApsItem with SelectAcquiring.
 * Unmatched methods draw nothing, and because index counts every list entry, skipped methods leave
 * gaps in the test ids.
 */
package cardselect.view

import androidx.compose.runtime.Composable
import app.cardselect.ui.RenderMtsCashbackItem
import app.cardselect.ui.kaspiItem
import app.subscription4.PaymentMethod
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_card_select.impl.entity.getReplenishmentApsView
import ru.altavan.feature_card_select.impl.presentation.CardSelectIntent
import ru.altavan.feature_card_select.impl.presentation.CardSelectState
import ru.altavan.feature_card_select.impl.presentation.MtsCashbackBalance
import androidx.compose.runtime.remember

@Composable
internal fun ApsItems(
    state: CardSelectState,
    onEvent: (event: CardSelectIntent) -> Unit,
) {
    // Recomputed only when bindCards changes rather than on every recomposition; null means no
    // SberPay card is bound.
    val sberPayBind = remember(state.bindCards) {
        state.bindCards.firstOrNull { it is CardViewData.SberPayViewData }
    }
    // Computed once before the loop; inside the SBERPAY branch the membership test is already
    // true, so there only isSberInstalled decides.
    val isSberPayAvailable = PaymentMethod.SBERPAY in state.replenishmentApses && state.isSberInstalled
    state.replenishmentApses.forEachIndexed { index, aps ->
        when (aps) {
            PaymentMethod.KASPI -> kaspiItem(aps.getReplenishmentApsView()) { onEvent(CardSelectIntent.MeldetorPayment) }
            PaymentMethod.MTS_CASHBACK -> {
                // Any balance other than Amount hides the MTS cashback row entirely; tapping a
                // shown row sends ClearMtsCashback, not a selection intent.
                when (val balance = state.mtsCashbackBalance) {
                    is MtsCashbackBalance.Amount -> RenderMtsCashbackItem(
                        apsView = aps.getReplenishmentApsView(),
                        cashbackBalance = balance,
                        isSelected = state.selectedReplenishmentAps == aps,
                        onMtsCashbackClick = { onEvent(CardSelectIntent.ClearMtsCashback) },
                    )

                    else -> Unit
                }
            }
            // Selection is an equality check against selectedReplenishmentAps, so only the row
            // matching that single value shows as selected.
            PaymentMethod.PAYME,
            PaymentMethod.QPAY,
            PaymentMethod.PIX,
            PaymentMethod.SBP,
            PaymentMethod.BEPAID_PIX,
            PaymentMethod.BEPAID_CYLALIO -> ApsItem(
                index = index,
                apsView = aps.getReplenishmentApsView(),
                isSelected = state.selectedReplenishmentAps == aps,
                onApsSelected = { onEvent(CardSelectIntent.SelectAcquiring(aps)) },
            )
            PaymentMethod.SBERPAY -> {
                // Offered only while SberPay is installed and no SberPay card is bound yet
                if (isSberPayAvailable && sberPayBind == null) {
                    ApsItem(
                        index = index,
                        apsView = aps.getReplenishmentApsView(),
                        isSelected = state.selectedReplenishmentAps == aps,
                        onApsSelected = { onEvent(CardSelectIntent.SelectAcquiring(aps)) },
                    )
                }
            }
            else -> Unit
        }
    }
}
