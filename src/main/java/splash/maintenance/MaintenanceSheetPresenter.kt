package splash.maintenance

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import sheets.SheetPresenter

/**
 * Shows the maintenance notice in the splash box: [sheetNumber] is the title's string resource,
 * [buttonClick] the refresh and [error] the help action.
 */
class MaintenanceSheetPresenter : SheetPresenter {

    @Composable
    override fun show(boxScope: BoxScope, sheetNumber: Int, buttonClick: () -> Unit, error: () -> Unit) {
        boxScope.MaintenanceModeView(
            titleRes = sheetNumber,
            onHelpClicked = error,
            onRefreshClicked = buttonClick
        )
    }
}
