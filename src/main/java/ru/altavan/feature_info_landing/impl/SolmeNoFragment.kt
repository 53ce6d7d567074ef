/*
 * Shows the info landing screen inside a fragment. newInstance stores a SolmeNoArgument in the
 * arguments bundle. That argument is read back lazily and handed to Koin as the view model's
 * construction parameter. onCreateView then hosts the Compose screen, which receives that view
 * model and the fragment itself.
 */
package ru.altavan.feature_info_landing.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import info.landing.view.SolmeNoScreen
import model.InfoLandingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_info_landing.api.SolmeNoArgument

class SolmeNoFragment : BaseFragment() {

    /**
     * Resolved on first access, which happens inside setContent. The argument, which may be null,
     * is passed to the view model factory as its parameter.
     */
    private val viewModel by viewModel<InfoLandingViewModel> { parametersOf(argument) }

    // Null when the fragment was created without a valid argument
    private val argument by lazy {
        arguments?.get(INFO_LANDING_ARGUMENT) as? SolmeNoArgument
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SolmeNoScreen(viewModel = viewModel, fragment = this@SolmeNoFragment)
            }
        }
    }

    companion object {
        private const val INFO_LANDING_ARGUMENT = "INFO_LANDING_ARGUMENT"

        fun newInstance(arg: SolmeNoArgument): Fragment {
            val fragment = SolmeNoFragment()
            // Keeping the argument in the bundle lets it come back when the system recreates the
            // fragment.
            fragment.arguments = bundleOf(INFO_LANDING_ARGUMENT to arg)
            return fragment
        }
    }
}
