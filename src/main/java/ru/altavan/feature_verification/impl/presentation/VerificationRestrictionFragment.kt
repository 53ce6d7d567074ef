/*
 * Hosts the verification restriction screen in a fragment. The screen's argument is read from the
 * fragment arguments and is passed both to the Koin-built view model and to the Compose screen.
 * The view model receives a Create event in onCreate, and the view is a ComposeView that renders
 * the screen inside ComposableHost.
 */
package ru.altavan.feature_verification.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import verification.VerificationProvider
import verification.presentation.VerificationRestrictionScreen as content
import verification3.RestrictionViewModel
import verification3.ScreenEvent

class VerificationRestrictionFragment : BaseFragment() {

    /**
     * Koin builds the view model with the argument as its parameter, and reading it here triggers
     * the lazy argument read on first access.
     */
    private val viewModel: RestrictionViewModel by viewModel { parametersOf(argument) }
    /**
     * When no argument was stored, for example when the fragment was not built through
     * newInstance, it falls back to an Unknown provider with skipping allowed.
     */
    private val argument by lazy {
        arguments?.getParcelable<VerificationRestrictionArgument>(ARGUMENT_KEY)
            ?: VerificationRestrictionArgument(VerificationProvider.Unknown, true)

    }

    companion object {
        /**
         * newInstance writes with this key and the lazy argument reads with it, so both sides must
         * keep using it.
         */
        private const val ARGUMENT_KEY = "VERIFICATION_GREETING_ARGUMENT"

        fun newInstance(argument: VerificationRestrictionArgument): VerificationRestrictionFragment {
            val fragment = VerificationRestrictionFragment()
            val args = Bundle().apply { putParcelable(ARGUMENT_KEY, argument) }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including recreation, while a retained view model may receive
        // Create more than once.
        viewModel.handleEvent(ScreenEvent.Create)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Passes the fragment down so the composables can reach its view model and argument.
            setContent { renderRoot(this@VerificationRestrictionFragment) }
        }
    }

    @Composable
    private fun renderRoot(view: VerificationRestrictionFragment) {
        ComposableHost {
            renderContent(view)
        }
    }

    @Composable
    private fun renderContent(fragment: VerificationRestrictionFragment) {
        // Hands the screen the view model, the resolved argument and the fragment itself.
        content(
            viewModel = fragment.viewModel,
            argument = fragment.argument,
            fragment = fragment
        )
    }
}
