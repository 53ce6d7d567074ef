/*
 * Shows a bottom sheet for one station. newInstance puts the station argument into the fragment
 * arguments, the lazy property reads it back, and Koin builds the presenter with it as a
 * parameter. The main area hands off to GetPbScreen. The bottom area draws from the presenter's
 * collected state and sends its events back to that same presenter.
 */
package ru.altavan.feature_main_screen.get_pb_sheet.impl.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import feature.pbsheet.GetPbBottomSheetBottomView
import feature.pbsheet.GetPbScreen
import feature.pbsheet.SollaTraSheetPresenter
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.config.DesignSystem

/**
 * Both gradient stops sit at 0.5, so the background splits sharply into two colors, and the bottom
 * spacer matches the lower one.
 */
class GetPbBottomSheet : DefaultBottomSheet(
    isClosable = true,
    isDraggerVisible = true,
    skipCollapsed = true,
    contentBackground = Brush.verticalGradient(
        0.5f to DesignSystem.colors.background.primary,
        0.5f to DesignSystem.colors.background.secondary
    ),
    bottomContentSpacerBackground = SolidColor(DesignSystem.colors.background.secondary)
) {

    // Null when the arguments carry no station under the key
    private val stationArgument: SollaTraArgument? by lazy {
        arguments?.get(NEAREST_PB_STATION) as? SollaTraArgument
    }

    /**
     * The presenter is built only on first use, which comes after newInstance has set the
     * arguments.
     */
    private val viewModel by viewModel<SollaTraSheetPresenter> { parametersOf(stationArgument) }

    @Composable
    override fun ColumnScope.MainContent() {
        GetPbScreen(viewModel, this@GetPbBottomSheet)
    }

    override val bottomContentProvider: @Composable () -> Unit
        get() = {
            val state by viewModel.collectAsState()
            GetPbBottomSheetBottomView(
                state,
                { viewModel.handleEvent(it) }
            )
        }

    companion object {
        fun newInstance(argument: SollaTraArgument) = GetPbBottomSheet().apply {
            arguments = bundleOf(NEAREST_PB_STATION to argument)
        }

        private const val NEAREST_PB_STATION = "NEAREST_PB_STATION"
    }
}
