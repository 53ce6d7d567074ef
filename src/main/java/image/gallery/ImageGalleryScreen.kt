/*
 * Hosts the image gallery UI: renders state collected from the PhotoGallery view model, opens at
 * the given page, sends view events back to onEvent, and turns posted side effects into fragment
 * navigation. The status and navigation bars take the primary background colour with light icons.
 */
package image.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.config.DesignSystem
import org.orbitmvi.orbit.compose.collectSideEffect
import org.orbitmvi.orbit.compose.collectAsState
import ru.altavan.core_android.api.component.BaseFragment
import ui.compose.systemBarsConfiguration

@Composable
fun ImageGalleryScreen(fragment: BaseFragment, viewModel: PhotoGallery, currentIndex: Int) {
    val state by viewModel.collectAsState()
    imageGalleryView(state = state, initialPage = currentIndex, onEvent = { event -> viewModel.onEvent(event) })

    viewModel.collectSideEffect {
        handleEffect(it, fragment)
    }

    systemBarsConfiguration(
        statusBarColor = DesignSystem.colors.background.primary,
        navigationBarColor = DesignSystem.colors.background.primary,
        darkIcons = false,
    )
}

private fun handleEffect(effect: ImageGalleryEffect, fragment: BaseFragment) =
    with(effect) {
        when (effect) {
            ImageGalleryEffect.NavigateBackEffect -> {
                // Goes through the activity's back dispatcher so registered back callbacks run;
                // requireActivity throws if the fragment is not attached.
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
