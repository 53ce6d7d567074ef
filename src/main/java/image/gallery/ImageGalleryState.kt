/*
 * Gallery UI state; isShowUi starts true and ToggleUiEvent flips it.
 */
package image.gallery

data class ImageGalleryState(val imgUrls: List<String> = emptyList(), val description: String = "", val isShowUi: Boolean = true)
