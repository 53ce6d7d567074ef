/*
 * Picks the debt sheet by state.debtType, sending active-ride debts to ActiveRideDebtsView and map
 * debts to MapDebtsView, both with the same state and onEvent.
 */
package debts.view

import app.debts2.DebtsState
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtSheetEvent
import androidx.compose.runtime.Composable

@Composable
fun DebtsView(
    state: DebtsState,
    onEvent: (event: DebtSheetEvent) -> Unit
) {
    when (state.debtType) {
        DebtType.ACTIVE_RIDE -> ActiveRideDebtsView(state, onEvent)
        DebtType.MAP -> MapDebtsView(state, onEvent)
    }
}
