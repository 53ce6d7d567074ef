/*
 * Hosts SwitchFromActivePremiumScreen inside a fragment. onCreateView returns a ComposeView that
 * wraps the screen in ComposableHost and passes it both this fragment and a
 * BoostMigrationViewModel obtained from Koin. The fragment takes no arguments, so the screen's
 * data comes only through that view model.
 */
package ru.altavan.feature_subscription.boost.impl.change_to_boost.switch_from_active_premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.boost.migration.BoostMigrationViewModel
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment
import app.subscription.switchpremium.SwitchFromActivePremiumScreen

/**
 * Объяснение: контейнер для экрана SwitchFromActivePremiumScreen.
 */
class SwitchFromActivePremiumContainerFragment : BaseFragment() {

    /**
     * Koin's viewModel delegate is lazy and ties the instance to this fragment. It is first
     * resolved during composition in onCreateView.
     */
    private val viewModel: BoostMigrationViewModel
            by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws if the fragment is not attached. onCreateView runs only while it
        // is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    SwitchFromActivePremiumScreen(
                        fragment = this@SwitchFromActivePremiumContainerFragment,
                        viewModel = viewModel,
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance(
        ): SwitchFromActivePremiumContainerFragment {
            return SwitchFromActivePremiumContainerFragment()
        }
    }
}
