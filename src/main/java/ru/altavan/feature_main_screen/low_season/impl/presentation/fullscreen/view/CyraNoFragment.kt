/*
 * Hosts a full-screen Compose screen inside a fragment. onCreateView builds a ComposeView that
 * runs fragmentContent, which wraps cyraNoScreen in ComposableHost. cyraNoScreen then hands the
 * parent fragment manager to CyraNoFullScreen. Once the view exists, onViewCreated changes the
 * host activity's window so content draws behind the navigation bar.
 */
package ru.altavan.feature_main_screen.low_season.impl.presentation.fullscreen.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.ui.cyrano.CyraNoFullScreen
import composeRuntime.ComposableHost
import ru.altavan.core_android.api.component.BaseFragment

class CyraNoFragment : BaseFragment() {

    @Composable
    private fun fragmentContent(fragment: CyraNoFragment) = ComposableHost { cyraNoScreen(fragment) }

    @Composable
    private fun cyraNoScreen(fragment: CyraNoFragment) {
        // This passes the manager that holds this fragment, not childFragmentManager.
        CyraNoFullScreen(fragment.parentFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(requireContext())
        // The fragment is passed in so the composables read parentFragmentManager from this
        // instance.
        composeView.setContent { fragmentContent(this@CyraNoFragment) }

        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lay the content out behind a transparent navigation bar.
        requireActivity().window.apply {
            navigationBarColor = Color.TRANSPARENT
            // Assigning replaces any earlier flags on the decor view. LAYOUT_STABLE keeps insets
            // fixed, and LAYOUT_HIDE_NAVIGATION lets views extend under the bar.
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
    }

    companion object
}
