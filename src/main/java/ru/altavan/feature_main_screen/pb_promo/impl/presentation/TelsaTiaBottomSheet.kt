/*
 * Shows the promo as a closable bottom sheet whose view model is built from a SollaTraArgument
 * read out of the fragment arguments. newInstance stores that argument under the key the lazy read
 * looks for, and without it the view model gets null. The main content renders TelsaTiaScreen and
 * the footer renders TelsaTiaBottomContent from the view model's state.
 */
package ru.altavan.feature_main_screen.pb_promo.impl.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.feature_main_screen.pb_promo.api.entity.SollaTraArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

internal class TelsaTiaBottomSheet : DefaultBottomSheet(
    isClosable = true
) {

    // Null when the arguments hold no station of the expected type
    private val argument by lazy {
        arguments?.get("NEAREST_PB_STATION") as? SollaTraArgument
    }

    /**
     * Koin hands the argument, possibly null, to the view model as its parameter.
     */
    private val viewModel by viewModel<TelsaTiaViewModel> {
        parametersOf(argument)
    }

    override val bottomContentProvider: @Composable () -> Unit = {
        val state by viewModel.collectAsState()
        TelsaTiaBottomContent(
            state = state,
            onEvent = { viewModel.onEvent(it) }
        )
    }

    @Composable
    override fun ColumnScope.MainContent() {
        TelsaTiaScreen(viewModel, this@TelsaTiaBottomSheet)
    }

    /**
     * The base handling runs first, and then the view model is told of the dismissal as
     * OnCloseClick.
     */
    override fun onSheetDismissed() {
        super.onSheetDismissed()
        viewModel.onEvent(TelsaTiaEvent.OnCloseClick)
    }

    companion object {
        fun newInstance(argument: SollaTraArgument): TelsaTiaBottomSheet {
            return TelsaTiaBottomSheet().apply {
                arguments = bundleOf("NEAREST_PB_STATION" to argument)
            }
        }
    }
}
