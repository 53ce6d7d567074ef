/*
 * Contract for opening a debts sheet through a fragment manager, picked by debt type and transport
 * type, and for closing it.
 */
package app.debts

import androidx.fragment.app.FragmentManager
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType

interface DebtsSheet {
    /**
     * Callers may leave out debt, which then defaults to null.
     */
    fun showDebts(
        fragmentManager: FragmentManager,
        debtType: DebtType,
        transportType: TransportType,
        debt:String? = null
    )
fun dismiss()
}
