/*
 * Shows the country picker as a fragment whose whole view is a Compose tree. Koin supplies the
 * presenter, and the screen composable receives it inside ComposableHost.
 */
package ru.altavan.feature_country_picker.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import composeRuntime.ComposableHost
import countrypicker2.CountryPickerPresenter
import countrypicker.ui.CountryPickerScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.altavan.core_android.api.component.BaseFragment

internal class CountryPickerFragment : BaseFragment() {

    /**
     * Koin resolves this lazily on first access and scopes it to the fragment, so the same
     * instance is reused while the fragment lives.
     */
    private val viewModel: CountryPickerPresenter by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated, so the inflater and container go unused.
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost { CountryPickerScreen(viewModel) }
            }
        }
    }

    companion object {
        /**
         * No arguments are passed, so the fragment needs no Bundle setup.
         */
        fun create() = CountryPickerFragment()
    }
}
