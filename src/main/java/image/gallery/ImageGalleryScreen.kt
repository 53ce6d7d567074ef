package image.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import app.config.DesignSystem
import mvicompose.collectEffects
import mvicompose.observeState
import ru.altavan.core_android.api.component.BaseFragment
import ui.compose.systemBarsConfiguration

@Composable
fun ImageGalleryScreen(fragment: BaseFragment, viewModel: PhotoGallery, padding: Int) {
    val state by viewModel.observeState()
    ImageGalleryScreenView(state = state, padding = padding, onEvent = { event -> viewModel.onEvent(event) })

    // Each effect is handled once against the hosting fragment.
    viewModel.collectEffects {
        handleEffect(it, fragment)
    }

    systemBarsConfiguration(
        statusBarColor = DesignSystem.colors.background.primary,
        navigationBarColor = DesignSystem.colors.background.primary,
        isDarkIcons = false,
    )
}

private fun handleEffect(effect: ImageGalleryEffect, fragment: BaseFragment) =
    with(effect) {
        when (effect) {
            ImageGalleryEffect.NavigateBackEffect -> {
                // Goes through the activity's back dispatcher, so registered back callbacks run
                // just as for a system back press.
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
