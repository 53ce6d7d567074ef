/*
 * Immutable snapshot the toast renders; the defaults describe a hidden toast with no debt.
 */
package app.main2

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType

data class DebtsToastState(
    val isVisible: Boolean = false,
    val debtType: DebtType? = null,
    val debt: String? = null,
    val vehicleType: TransportType = TransportType.NA,
)
