/*
 * Shows the account deletion screen in a closable, draggable bottom sheet. One Koin-provided
 * AccountDeletionViewModel is shared by the composed screen and the dismiss handler. After the
 * base dismissal runs, the dismiss handler sends that view model an OnClose event.
 */
package ru.altavan.feature_profile.impl.delete_account_sheet.view

import androidx.compose.runtime.Composable
import app.deleteaccount.AccountDeletionViewModel
import app.deleteaccount.DeleteAccountEvent
import app.deleteaccount2.DeleteAccountScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class DeleteAccountBottomSheet : DefaultBottomSheet(
    true,
    isClosable = true,
    isDraggable = true,
    isDraggerVisible = true,
) {

    val emptyView: Nothing? = null

    /**
     * Resolved without parameters, so this sheet needs no arguments bundle.
     */
    private val viewModel: AccountDeletionViewModel by viewModel()

    @Composable
    override fun ColumnScope.MainContent() {
        DeleteAccountScreen(
            fragment = this@DeleteAccountBottomSheet,
            viewModel = viewModel,
        )
    }

    override fun onSheetDismissed() {
        super.onSheetDismissed()
        viewModel.handleEvent(DeleteAccountEvent.OnClose)
    }

    companion object {
        /**
         * Sets no arguments, since nothing in this class reads any.
         */
        fun newInstance(): DeleteAccountBottomSheet =
            DeleteAccountBottomSheet()
    }
}
