/*
 * Fragment that hosts a Compose subscription screen for a package offer. newInstance stores the
 * argument in the arguments bundle, and on first access it is read back. Its packageId is then
 * passed as a Koin parameter when SubscriptionViewModel is resolved against this fragment's view
 * model store. onCreateView returns a ComposeView whose content gets both the view model and the
 * fragment itself. The file opts into Koin's internal API because it calls resolveViewModel
 * directly.
 */
@file:OptIn(KoinInternalApi::class)

package velvaZo

import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelStore
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorVelvaZoArgument
import app.subscription.presentation2.SubscriptionViewModel
import app.misazo.LorroDorVelvaZoScreen
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.parametersOf
import org.koin.core.annotation.KoinInternalApi

class LorroDorVelvaZoFragment : BaseFragment() {

    // Reads the argument from the fragment arguments; fails when it is missing or of another type
    private val argument: LorroDorVelvaZoArgument by lazy {
        val value = arguments?.get(CONTRACTOR_ARGUMENT)
        // The key string serves as the failure message, so a missing or wrongly typed argument
        // raises IllegalArgumentException naming the key.
        requireNotNull(value as? LorroDorVelvaZoArgument) { CONTRACTOR_ARGUMENT }
    }

    // Resolves the view model through Koin, passing the package id as parameter
    private val viewModel: SubscriptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store: ViewModelStore = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            SubscriptionViewModel::class,
            store,
            null,
            extras,
            null,
            getKoinScope(),
            { parametersOf(argument.packageId) }
        ) as SubscriptionViewModel
    }

    companion object Factory {
        /**
         * The key value differs from the constant's name. newInstance and the lazy reader both
         * depend on it, so they must stay in step.
         */
        private const val CONTRACTOR_ARGUMENT = "PACKAGE_SPEC_OFFER_ARGUMENT"
        fun newInstance(argument: LorroDorVelvaZoArgument) =
            LorroDorVelvaZoFragment().apply {
                this.arguments = bundleOf(CONTRACTOR_ARGUMENT to argument)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = requireContext()
        return ComposeView(ctx).apply {
            setContent {
                LorroDorVelvaZoScreen(
                    viewModel = viewModel,
                    fragment = this@LorroDorVelvaZoFragment
                )
            }
        }
    }
}
