/*
 * Hosts the verification screen as a Compose view bound to a Koin-provided view model, and sends a
 * Start action to that view model whenever the fragment resumes.
 */
package ru.altavan.feature_mos_id_verification.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import cyvirio.presentation.PridaViaScreen
import cyvirio.verification.PridaViaAction
import cyvirio.verification.PridaViaViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment

internal class PridaViaFragment : BaseFragment() {
    private val viewModel by viewModel<PridaViaViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The UI is built in code as a ComposeView, so no layout is inflated and the inflater and
        // container are unused.
        return ComposeView(requireContext()).apply {
            setContent {
                PridaViaScreen(viewModel = viewModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen sends Start again.
        viewModel.handleEvent(PridaViaAction.Start)
    }

    companion object {
        fun newInstance(): PridaViaFragment {
            return PridaViaFragment()
        }
    }
}
