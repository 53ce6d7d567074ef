/*
 * Shows the ride cost breakdown in a bottom sheet that cannot be dragged and opens fully expanded.
 * The DetailCost arrives through the fragment arguments set by newInstance, is read lazily, and is
 * handed to the view model as a Koin parameter. The Compose content and the close button both work
 * through that view model. Lifecycle start and stop, the close click and a fragment result under
 * RESULT_MINUTE_PACKAGE are all turned into events dispatched to it.
 */
package ru.altavan.feature_main_screen.active_ride.impl.presentation.detailcost

import androidx.compose.foundation.layout.size
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.SecondaryButton
import ui.compose.ContentDivider
import detailcost.DetailCostScreen
import detailcost.DetailCostViewModel
import app.sheet4.ScreenEvent as DetailCostEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.resources2.ResourceIds
import ru.altavan.feature_main_screen.active_ride.impl.domain.models.DetailCost
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import app.config.DesignSystem

class DetailCostBottomSheet : DefaultBottomSheet(
    isDraggable = false,
    skipCollapsed = true,
) {

    // Falls back to null when the argument is missing or of another type
    private val detailCostModel: DetailCost? by lazy {
        // The key must match the one written in newInstance.
        arguments?.get("DETAIL_COST_MODEL") as? DetailCost
    }

    /**
     * Koin creates the view model on first access and passes the possibly null model; because the
     * lazy value is cached, reading it before arguments are set keeps null for good.
     */
    private val viewModel: DetailCostViewModel by viewModel { parametersOf(detailCostModel) }

    override val bottomContentProvider: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(color = DesignSystem.colors.background.primary)
        ) {
            ContentDivider()
            SecondaryButton(
                modifier = Modifier.size(DesignSystem.shapes.sizes.medium),
                text = stringResource(ResourceIds.close),
                state = ButtonState2.DEFAULT,
                onClick = { viewModel.dispatch(DetailCostEvent.OnCloseButtonClick) },
            )
        }
    }

    @Composable
    override fun ColumnScope.MainContent() {
        DetailCostScreen(bottomSheet = this@DetailCostBottomSheet, viewModel = viewModel)
    }

    private fun registerResultListener() {
        // The listener sits on the activity's fragment manager, not the child one, with this sheet
        // as lifecycle owner, so a result posted there under this key closes the sheet through the
        // view model and the listener is dropped when the sheet is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_MINUTE_PACKAGE",
            this
        ) { _, _ -> viewModel.dispatch(DetailCostEvent.OnCloseButtonClick) }
    }

    companion object {
        fun newInstance(detailCost: DetailCost): DetailCostBottomSheet {
            val bottomSheet = DetailCostBottomSheet()
            bottomSheet.arguments = bundleOf("DETAIL_COST_MODEL" to detailCost)
            return bottomSheet
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListener()
    }

    override fun onStart() {
        super.onStart()
        viewModel.dispatch(DetailCostEvent.OnStart)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(DetailCostEvent.OnStop)
    }
}
