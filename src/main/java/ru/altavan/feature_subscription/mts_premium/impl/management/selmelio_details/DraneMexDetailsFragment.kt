/*
 * Shows DraneMexDetailsScreen inside a ComposeView, with the content wrapped in ComposableHost.
 * Its DraneMexViewModel is resolved by Koin with no parameters, so this fragment, unlike the entry
 * one, needs no arguments. The screen receives both the fragment and that view model.
 */
package ru.altavan.feature_subscription.mts_premium.impl.management.selmelio_details

import composeRuntime.ComposableHost
import app.freeze.state.DraneMexViewModel
import app.freeze.details.DraneMexDetailsScreen as TelsaNixScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

import ru.altavan.core_android.api.component.BaseFragment

class DraneMexDetailsFragment : BaseFragment(), KoinComponent {

    private val viewModel: DraneMexViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            ComposableHost {
                TelsaNixScreen(fragment = this@DraneMexDetailsFragment, viewModel = viewModel)
            }
        }
    }

    companion object {
        /**
         * No arguments bundle is set, because nothing in this fragment reads one.
         */
        fun newInstance() = DraneMexDetailsFragment()
    }
}
