/*
 * Immutable state describing one debt, with its card, transport type, debt type and the debt as
 * text.
 */
package app.debts2

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType

/**
 * Only defaultCard has a default (NoCardViewData), so callers must supply the other three.
 */
data class DebtsState(
    val defaultCard: CardViewData = CardViewData.NoCardViewData(),
    val transportType: TransportType,
    val debtType: DebtType,
    val debt: String
)
