/*
 * Shows a bottom sheet whose single Boolean argument, set by newInstance, is passed to the view
 * model as a parameter. The footer buttons and the main content share that one view model, and
 * each resume asks it to fetch data.
 */
package ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet

import android.os.Bundle
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

class CyvoToBottomSheet(
) : DefaultBottomSheet(true, null, true, true, false) {

    private val isShownFromToast by lazy {
        // Read lazily and only once. A missing bundle or a value that is not a Boolean falls back
        // to false.
        arguments?.get(IS_SHOWN_FROM_TOAST_KEY) as? Boolean ?: false
    }

    /**
     * The flag is read when the view model is first built, so the arguments must already be set by
     * then, as newInstance does.
     */
    private val viewModel by viewModel<HelpViewModel> { parametersOf(isShownFromToast) }

    @Composable
    override fun BottomContent() {
        CyvoToButtonsView(viewModel)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        CyvoToSheetView(this@CyvoToBottomSheet, viewModel)
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so coming back to the sheet fetches the data again.
        viewModel.onEvent(CyvoToEvent.OnFetchData)
    }

    companion object {
        private const val IS_SHOWN_FROM_TOAST_KEY="IS_SHOWN_FROM_TOAST_KEY"
        fun newInstance(isShownFromToast: Boolean): CyvoToBottomSheet{
            val fragment = CyvoToBottomSheet()
            val args = Bundle()
            args.putBoolean(IS_SHOWN_FROM_TOAST_KEY, isShownFromToast)
            fragment.arguments = args
            return fragment
        }
    }
}
