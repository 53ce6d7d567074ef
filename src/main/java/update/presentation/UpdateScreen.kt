/*
 * Draws the update view, forwards its events to UpdateViewModel and carries out the view model's
 * side effects on the hosting fragment. Closing hands a result to the parent fragment manager, and
 * opening the store starts a VIEW intent with the URL from StoreLinkManager.
 */
package update.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import app.update.view.showUpdateView
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_update.api.entity.SoftUpdateResult
import ui.compose.systemBarsConfiguration

@Composable
fun UpdateScreen(
    fragment: BaseFragment,
    viewModel: UpdateViewModel
) {
    val updateState by viewModel.collectAsState()
    // StoreLinkManager comes from Koin rather than from the view model.
    val storeLinkManager: StoreLinkManager = koinInject()

    showUpdateView(state = updateState) { event ->
        viewModel.onEvent(event)
    }
    systemBarsConfiguration()

    // Each side effect is handled once here; state changes arrive separately through updateState.
    viewModel.collectSideEffect { sideEffect ->
        onSideEffect(fragment, sideEffect, storeLinkManager)
    }

}

private fun onSideEffect(
    fragment: BaseFragment,
    sideEffect: UpdateSideEffect,
    storeLinkManager: StoreLinkManager
) {
    fragment.run {
        when (sideEffect) {
            UpdateSideEffect.CloseScreen -> {
                // The result is set before popBackStack, so a listener on "UPDATE_RESULT_CODE"
                // receives SoftUpdateResult(true) when this screen is dismissed.
                parentFragmentManager.setFragmentResult(
                    "UPDATE_RESULT_CODE", bundleOf("UPDATE_RESULT_LABEL" to SoftUpdateResult(true))
                )
                parentFragmentManager.popBackStack()
            }

            UpdateSideEffect.OpenStore ->
                requireActivity().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(storeLinkManager.getStoreUrl())
                    )
                )
        }
    }
}
