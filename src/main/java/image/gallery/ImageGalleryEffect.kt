/*
 * Effects the view model posts; NavigateBackEffect makes the screen press back.
 */
package image.gallery

sealed class ImageGalleryEffect {
    object NavigateBackEffect : ImageGalleryEffect()
}
