/*
 * Gallery view model: on creation it moves the constructor's URLs and endTime into state, then
 * runs each event as an Orbit intent that either posts a back effect or flips UI visibility.
 */
package image.gallery

import app.mvi.LegacyMviViewModel
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.intent

class PhotoGallery(private val imgUrls: List<String>, private val endTime: String) : LegacyMviViewModel<ImageGalleryState, ImageGalleryEffect, ImageGalleryEvent>(ImageGalleryState()) {

    init {
        intent {
            reduce {
                // endTime becomes the shown description.
                state.copy(imgUrls = imgUrls, description = endTime)
            }
        }
    }

    //region Event handlers
    private fun onBackClicked() {
        intent {
            postSideEffect(ImageGalleryEffect.NavigateBackEffect)
        }
    }

    private fun onToggleUi() {
        intent {
            reduce {
                // Reads the current state inside reduce, so two toggles return to true.
                state.copy(isShowUi = !state.isShowUi)
            }
        }
    }
    //endregion

    override fun onEvent(event: ImageGalleryEvent) {
        when (event) {
            ImageGalleryEvent.BackEvent -> onBackClicked()
            ImageGalleryEvent.ToggleUiEvent -> onToggleUi()
        }
    }
}
