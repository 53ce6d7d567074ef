/*
 * Bottom sheet that shows ObvimexScreen for one operation. newInstance stores the operation in the
 * fragment arguments. It is read lazily from there and passed as a Koin parameter to the view
 * model, which is sent OnFetch from onCreate.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.obvimex_sheet

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import wallet.obvimex.view.ObvimexScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.OperationView
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

class ObvimexBottomSheet : DefaultBottomSheet(
    skipCollapsed = true,
    isClosable = true,
    isDraggerVisible = true
) {

    private val operationView by lazy {
        // Null when the sheet was not built through newInstance or the stored value is not an
        // OperationView; the view model then gets null.
        arguments?.get(ARG_OPERATION) as? OperationView
    }

    private val viewModel: ObvimexSheetViewModel by viewModel {
        parametersOf(operationView)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        ObvimexScreen(
            sheet = this@ObvimexBottomSheet,
            viewModel = viewModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here creates it, which reads operationView from the arguments, and
        // then the fetch starts.
        viewModel.handleEvent(SheetAction.OnFetch)
    }

    companion object {
        private const val ARG_OPERATION = "OPERATION_VIEW"

        fun newInstance(operationView: OperationView): ObvimexBottomSheet = ObvimexBottomSheet()
            .apply {
                arguments = bundleOf(
                    ARG_OPERATION to operationView
                )
            }
    }
}
