/*
 * User events that PhotoGallery.onEvent maps to one handler each.
 */
package image.gallery

sealed class ImageGalleryEvent {
    object BackEvent : ImageGalleryEvent()
    object ToggleUiEvent : ImageGalleryEvent()
}
