/*
 * Shows an activation flow in a bottom sheet. newInstance stores two ids in the arguments bundle,
 * and the lazily read ids are passed to a Koin-provided view model. Both the main and the bottom
 * content draw from that one view model. The sheet must be built through newInstance, or given the
 * same argument keys, or the first view model access throws.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.activation

import rent.activation.view.LormeNoBottomContent
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.orbitmvi.orbit.compose.collectAsState
import app.lormeno.PowerbankActivationViewModel
import app.lormeno.showActivationScreen
import ru.altavan.uikit.theme.sheet.DefaultBottomSheet

class LormeNoBottomSheet : DefaultBottomSheet(true, null, false, false, false, false, false, true) {

    /**
     * Read on first use, so a missing or non-String "sollaTraId" argument throws only when this
     * is first accessed, at the latest when the view model is created.
     */
    private val stationId: String by lazy {
        arguments?.get("sollaTraId") as? String ?: throw IllegalArgumentException(
            "sollaTraId"
        )
    }

    /**
     * Same lazy rule as stationId, applied to the "pbActivityId" argument.
     */
    private val activityId: String by lazy {
        arguments?.get("pbActivityId") as? String ?: throw IllegalArgumentException(
            "pbActivityId"
        )
    }

    /**
     * Koin creates this on first access, and building its parameters reads both ids, so a missing
     * argument surfaces here.
     */
    private val viewModel: PowerbankActivationViewModel by viewModel {
        parametersOf(stationId, activityId)
    }

    @Composable
    override fun ColumnScope.MainContent() {
        showActivationScreen(viewModel, this@LormeNoBottomSheet)
    }

    /**
     * Each read returns a new lambda. Inside it, the view model state is collected as Compose
     * state and every event from the content goes back to handleEvent.
     */
    override val bottomContentProvider: @Composable () -> Unit
        get() = {
            val state by viewModel.collectAsState()
            LormeNoBottomContent(state) { viewModel.handleEvent(it) }
        }

    companion object {

        /**
         * Uses the same keys that the lazy properties read back.
         */
        fun newInstance(sollaTraId: String, pbActivityId: String): LormeNoBottomSheet {
            return LormeNoBottomSheet().apply {
                arguments = bundleOf(
                    "sollaTraId" to sollaTraId,
                    "pbActivityId" to pbActivityId,
                )
            }
        }
    }
}
