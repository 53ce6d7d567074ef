/*
 * Connects the processing view to its view model. State collected from the view model drives the
 * view, and user actions from the view go back through onEvent. One-off side effects become
 * fragment navigation and result delivery. Three of the effects end by popping the activity's back
 * stack, and two of those first post an empty result bundle under a key. The card-bound effect
 * only posts a result, so the screen stays shown.
 */
package view3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_mts_pay_processing.impl.presentation.ContainerAction
import ru.altavan.feature_mts_pay_processing.impl.presentation.ContainerEffect
import ru.altavan.feature_mts_pay_processing.impl.presentation.MtsPayProcessingViewModel
import ui.compose.systemBarsConfiguration

@Composable
fun MtsPayProcessingScreen(
    fragment: BaseFragment,
    viewModel: MtsPayProcessingViewModel
) {
    // The delegated property reads the current state, so the view recomposes whenever the
    // collected state changes.
    val state by viewModel.collectAsState()

    MtsPayProcessingView(
        state = state,
        onEvent = { action -> handleViewAction(viewModel, action) }
    )

    viewModel.collectSideEffect { effect ->
        handleEffect(
            fragment = fragment,
            effect = effect
        )
    }

    systemBarsConfiguration()
}

private fun handleViewAction(
    viewModel: MtsPayProcessingViewModel,
    action: ContainerAction
) {
    viewModel.onEvent(event = action)
}

private fun handleEffect(
    fragment: BaseFragment,
    effect: ContainerEffect
) {
    // Each branch posts any result before popping, so the result is already stored under its key
    // when this screen leaves the stack.
    when (effect) {
        is ContainerEffect.ReturnToEntryPointEffect -> {
            fragment.requireActivity()
                .supportFragmentManager
                .popBackStack()
        }

        is ContainerEffect.ReturnResultEffect -> {
            // The bundle carries no data, so a listener on the activity's fragment manager can
            // learn only that this key fired.
            fragment.requireActivity()
                .supportFragmentManager
                .setFragmentResult(
                    "mts_pay_result",
                    bundleOf()
                )
            fragment.requireActivity()
                .supportFragmentManager
                .popBackStack()
        }

        is ContainerEffect.ReturnWidgetResultEffect -> {
            fragment.requireActivity()
                .supportFragmentManager
                .setFragmentResult(
                    "MTS_PAY_WIDGET_RESULT",
                    bundleOf()
                )
            fragment.requireActivity()
                .supportFragmentManager
                .popBackStack()
        }

        is ContainerEffect.SetCardBoundResultEffect -> {
            // This uses the fragment's own extension, which targets its parent fragment manager
            // rather than the activity's. There is no pop, so this screen remains visible.
            fragment.setFragmentResult(
                "CARD_BOUND_RESULT_KEY",
                bundleOf()
            )
        }
    }
}
