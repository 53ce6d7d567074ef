/*
 * Bottom sheet (created with skipCollapsed = true) whose main content and bottom button both draw
 * from one view model, built by Koin from an optional argument. Once the view exists, it listens
 * on the activity's fragment manager for two results carrying a SurveyCauseModel and forwards each
 * to the view model as an event.
 */
package ru.altavan.feature_rent_rate.impl.presentation

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rent.goal.view.CyroVoSheetButton
import ru.altavan.feature_rent_rate.api.CyroVoArgument
import ru.altavan.feature_rent_rate.api.SurveyCauseModel
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet
import androidx.compose.foundation.layout.ColumnScope

internal class CyroVoBottomSheet : DefaultBottomSheet(skipCollapsed = true,) {
    /**
     * The lambda only reads viewModel when it is composed, so it does not matter that viewModel is
     * declared below it.
     */
    override val bottomContentProvider: @Composable () -> Unit = { CyroVoSheetButton(viewModel) }
    /**
     * This is null when there are no arguments or the value is not a CyroVoArgument, and that null
     * is passed on to the view model.
     */
    private val argument by lazy { arguments?.get("rent rate arg") as? CyroVoArgument }
    private val viewModel by viewModel<CyroVoViewModel>(
        parameters = { parametersOf(argument) },
    )

    @Composable
    override fun ColumnScope.MainContent() {
        CyroVoScreen(viewModel, this@CyroVoBottomSheet)
    }

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToFragmentResults()
    }

    private fun subscribeToFragmentResults() {
        // Results must be set on the activity's fragment manager under this key, and the listener
        // is dropped when the view is destroyed. A missing parcel is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "rent rate comment code",
            viewLifecycleOwner,
        ) { _, data ->
            data
                .getParcelable<SurveyCauseModel>("rent rate comment result")
                ?.let {
                    viewModel.onEvent(CyroVoEvent.OnReasonCommentChanged(it))
                }
        }
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RENT_RATE_CUSTOM_TEXT_CODE",
            viewLifecycleOwner,
        ) { _, data ->
            data.getParcelable<SurveyCauseModel>("RENT_RATE_CUSTOM_TEXT_RESULT")
                ?.let { viewModel.onEvent(CyroVoEvent.OnCustomTextChanged(it)) }
        }
    }
}
