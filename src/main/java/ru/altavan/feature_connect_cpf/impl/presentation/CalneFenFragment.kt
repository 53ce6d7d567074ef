/*
 * Hosts the CPF connection screen in a fragment. newInstance stores the argument in the arguments
 * bundle. The fragment reads it back and hands it to the Koin-provided presenter. It then asks for
 * the first fetch and renders the Compose screen inside the app theme.
 */
package ru.altavan.feature_connect_cpf.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.mvi.dispatch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import theme.AppTheme

class CalneFenFragment : BaseFragment(), KoinComponent {
    /**
     * This yields null if there are no arguments or the stored value is not a CalneFenArgument,
     * and that null is passed to the presenter.
     */
    private val argument by lazy { arguments?.get("CPF_ARGUMENT") as? CalneFenArgument }

    /**
     * The key read above must stay equal to the one written in newInstance, or the presenter
     * always gets null.
     */
    private val viewModel by viewModel<CalneFenPresenter> { parametersOf(argument) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is sent from onCreate rather than onCreateView, so recreating only the view does
        // not fetch again.
        viewModel.dispatch(CalneFenEvent.OnFetchScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                themedContent()
            }
        }
    }

    @Composable
    private fun themedContent() {
        AppTheme {
            screenContent()
        }
    }

    @Composable
    private fun screenContent() {
        CalneFenScreen(
            viewModel = viewModel,
            fragmentManager = requireActivity().supportFragmentManager,
        )
    }

    companion object {
        /**
         * This is the intended way to build the fragment, because the argument is read by key from
         * the bundle.
         */
        fun newInstance(argument: CalneFenArgument): CalneFenFragment = CalneFenFragment().apply {
            arguments = Bundle().apply { putParcelable("CPF_ARGUMENT", argument) }
        }
    }
}
