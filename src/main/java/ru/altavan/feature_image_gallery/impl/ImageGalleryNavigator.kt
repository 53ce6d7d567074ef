/*
 * Opens the gallery by swapping in a new container fragment. The container view ID is taken from
 * the injected repository's percentage value, and the transaction goes on the back stack so Back
 * returns to the previous screen.
 */
package ru.altavan.feature_image_gallery.impl

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import configuration.api.FlagrSettings as AppContainerRepository
import ui.gallery.ImageGalleryOpener

class ImageGalleryNavigator(
    private val configurationRepository: AppContainerRepository
) : ImageGalleryOpener {
    override fun open(fragmentManager: FragmentManager, argument: ImageGalleryArgument) {

        val imageGalleryContainerFragment = ImageGalleryContainerFragment.newInstance(argument)

        // The zeros turn off the enter, exit and pop-enter animations; only the pop-exit animation
        // is set.
        fragmentManager.beginTransaction()
            .setCustomAnimations(
                0,
                0,
                0,
                app.resources2.R.anim.image_gallery_slide_in_bottom,
            )
            .replace(
                configurationRepository.percentage,
                imageGalleryContainerFragment,
                null
            )
            .addToBackStack(null)
            .commit()
    }
}
