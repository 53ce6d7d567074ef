package viewstate

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_mts_pay.entity.MtsPayBindingState

/**
 * The MTS Pay binding processing screen: where the binding stands, the card it bound (once one is
 * found), the session parameters reported with the payment result, and whether the card check runs.
 */
data class MtsPayViewState(
    val bindingState: MtsPayBindingState = MtsPayBindingState.Process,
    val selectedCard: CardViewData? = null,
    val sessionParams: Map<String, String> = emptyMap(),
    val isVerifying: Boolean = false,
) {
    /** The bound card, under the name the screen's view reads. */
    val cardData: CardViewData? get() = selectedCard
}
