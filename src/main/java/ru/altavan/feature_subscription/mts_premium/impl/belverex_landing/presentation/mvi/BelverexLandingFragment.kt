/*
 * Hosts the landing screen as a Compose view and wires it to a ViewModel built from the fragment's
 * argument. newInstance stores the argument in the bundle, the lazy argument reads it back on
 * first ViewModel access, and each resume sends OnFetchData, so data is fetched again whenever the
 * screen returns to the foreground.
 */
package ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import belverex.landing.view.BelverexLandingScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument
import theme.AppTheme

internal class BelverexLandingFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view tree is only a ComposeView, and the screen receives the fragment itself
        // alongside the ViewModel.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    BelverexLandingScreen(this@BelverexLandingFragment, viewModel)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(BelverexLandingEvent.OnFetchData)
    }

    // The argument is mandatory: a missing or mistyped value fails with the key as message
    private val argument by lazy {
        (arguments?.get(KEY_BELVEREX_LANDING_ARGUMENT) as? BelverexLandingArgument)
            ?: throw IllegalArgumentException(KEY_BELVEREX_LANDING_ARGUMENT)
    }

    /**
     * Koin evaluates parametersOf(argument) only when the ViewModel is first created, so the
     * argument is read at that point, not at fragment construction.
     */
    private val viewModel by viewModel<BelverexLandingViewModel> {
        parametersOf(argument)
    }

    companion object {

        private const val KEY_BELVEREX_LANDING_ARGUMENT = "KEY_BELVEREX_LANDING_ARGUMENT"

        fun newInstance(belverexLandingArgument: BelverexLandingArgument) = BelverexLandingFragment()
            .apply {
                arguments = bundleOf(
                    KEY_BELVEREX_LANDING_ARGUMENT to belverexLandingArgument
                )
            }
    }
}
