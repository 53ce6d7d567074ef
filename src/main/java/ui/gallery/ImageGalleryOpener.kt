/*
 * Declares one operation that opens an image gallery through a given fragment manager.
 */
package ui.gallery

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument

interface ImageGalleryOpener {
    fun open(fragmentManager: FragmentManager, argument: ImageGalleryArgument)
}
