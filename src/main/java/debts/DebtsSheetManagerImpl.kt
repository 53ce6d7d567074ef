/*
 * Keeps one reference to the debts bottom sheet it shows and closes it on request. showDebts first
 * calls dismiss if the held sheet is not resumed. If no sheet is then held, it builds one with the
 * debt type, transport type and debt value as arguments and adds it in a fragment transaction. The
 * sheet field is the only state the two methods share.
 */
package debts

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.debts.DebtsSheet
import configuration.api.FlagrSettings
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.feature_main_screen.debts.api.DebtType
import ru.altavan.feature_main_screen.debts.impl.presentation.sheet.DebtsBottomSheet

class DebtsSheetManagerImpl(
    private val configurationRepository: FlagrSettings,
) : DebtsSheet {

    private var sheet: DebtsBottomSheet? = null

    override fun showDebts(
        fragmentManager: FragmentManager,
        debtType: DebtType,
        transportType: TransportType,
        debt: String?
    ) {
        // A sheet that is no longer resumed is dropped so a fresh one can be shown
        if (sheet?.isResumed != true) {
            dismiss()
        }
        // A resumed sheet is kept, so repeat calls while it is open do nothing, even with new
        // arguments.
        if (sheet == null) {
            val newSheet = DebtsBottomSheet().apply {
                arguments = bundleOf(
                    "debt type argument" to debtType,
                    "debt transport type argument" to transportType,
                    "debt value argument" to debt,
                )
            }
            sheet = newSheet
            // configurationRepository.percentage is passed as the container view id.
            fragmentManager
                .beginTransaction()
                .add(configurationRepository.percentage, newSheet, null)
                .commit()
        }
    }

    override fun dismiss() {
        // runCatching swallows any failure while closing, so the reference is still cleared.
        runCatching { sheet?.collapseAndClose() }
        sheet = null
    }
}
