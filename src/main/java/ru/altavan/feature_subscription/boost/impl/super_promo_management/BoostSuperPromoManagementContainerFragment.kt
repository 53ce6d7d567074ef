/*
 * Shows the boost super promo management screen inside a fragment. onCreateView returns a
 * ComposeView whose content places BoostSuperPromoManagementScreen inside ComposableHost. The
 * screen receives this fragment and a view model that Koin provides. newInstance sets no
 * arguments.
 */
package ru.altavan.feature_subscription.boost.impl.super_promo_management

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import boost.promo.ui.BoostSuperPromoManagementScreen
import zalnonia.SubscriptionBoostViewModel
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment

internal class BoostSuperPromoManagementContainerFragment : BaseFragment() {
    
    /**
     * Koin resolves this lazily, scoped to the fragment's ViewModelStore, so the same instance
     * survives configuration changes and is first created when composition reads it.
     */
    private val viewModel: SubscriptionBoostViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    BoostSuperPromoManagementScreen(
                        fragment = this@BoostSuperPromoManagementContainerFragment,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * No Bundle is set, because the fragment reads no arguments.
         */
        fun newInstance() = BoostSuperPromoManagementContainerFragment()
    }
}
