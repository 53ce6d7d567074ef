/*
 * Defines the one-off actions a sheet can request: opening a map app at coordinates, showing an
 * image gallery, or reporting an error.
 */
package app.sheet3

import ru.altavan.feature_image_gallery.api.ImageGalleryArgument

sealed class DradaBexEffect {
    data class ShowMapApp(
        val lat: Double,
        val lng: Double,
        val zoom: Double = 16.0
    ) : DradaBexEffect()

    data class ShowImageGallery(
        val argument: ImageGalleryArgument,
    ) : DradaBexEffect()

    data class ShowError(val message: String?) : DradaBexEffect()
}
