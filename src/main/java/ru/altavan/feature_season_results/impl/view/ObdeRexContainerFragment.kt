/*
 * A fragment whose whole view is a ComposeView. It draws ObdeRexScreen with a view model from Koin
 * and passes itself in as the fragment.
 */
package ru.altavan.feature_season_results.impl.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.ixriren.ObdeRexViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.core_android.api.component.BaseFragment
import season.results.style.ObdeRexScreen

/** Hosts the season results screen that ObdeRexNavigatorImpl opens. */
class ObdeRexContainerFragment : BaseFragment(), KoinComponent {

    companion object {
        /**
         * It takes no arguments, so the screen gets everything from the injected view model.
         */
        fun newInstance() = ObdeRexContainerFragment()
    }

    /**
     * KoinComponent.inject resolves lazily on first access inside setContent. This is a plain Koin
     * lookup, not the fragment's ViewModelStore.
     */
    private val viewModel: ObdeRexViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ObdeRexScreen(viewModel = viewModel, fragment = this@ObdeRexContainerFragment) }
        }
}
