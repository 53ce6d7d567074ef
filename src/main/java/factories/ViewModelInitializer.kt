package factories

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** How a screen's view model is made: as built, or from the screen's saved state. */
sealed class ViewModelInitializer {

    class PrebuiltInitializer(private val builder: () -> ViewModel) : ViewModelInitializer() {
        fun viewModel(): ViewModel = builder()
    }

    class SavedStateInitializer(private val builder: (SavedStateHandle) -> ViewModel) : ViewModelInitializer() {
        fun create(savedStateHandle: SavedStateHandle): ViewModel = builder(savedStateHandle)
    }
}
