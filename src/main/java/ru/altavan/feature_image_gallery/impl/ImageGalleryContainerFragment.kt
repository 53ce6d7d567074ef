/*
 * Shows the image gallery Compose screen inside a fragment. The argument is read lazily from the
 * fragment's arguments bundle, handed to the Koin-created view model as a parameter, and its index
 * is passed to the screen as the starting position. Build instances through newInstance so the
 * bundle key matches the one read back here.
 */
package ru.altavan.feature_image_gallery.impl

import androidx.compose.ui.platform.ComposeView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import composeRuntime.ComposableHost
import image.gallery.ImageGalleryScreen
import image.gallery.PhotoGallery as ImageGalleryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ImageGalleryContainerFragment : BaseFragment() {
    /**
     * Null when the bundle is missing or holds something other than an ImageGalleryArgument under
     * this key.
     */
    private val argument: ImageGalleryArgument? by lazy {
        arguments?.get("image_gallery_argument_key") as? ImageGalleryArgument
    }

    private val viewModel: ImageGalleryViewModel by viewModel {
        parametersOf(argument)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no argument, the gallery starts at index 0.
        val currentIndex = argument?.currentIndex ?: 0
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    ImageGalleryScreen(
                        this@ImageGalleryContainerFragment,
                        viewModel = viewModel,
                        currentIndex = currentIndex,
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Puts the argument under the key the argument property reads, so it is kept with the
         * fragment's arguments when the fragment is recreated.
         */
        fun newInstance(argument: ImageGalleryArgument): ImageGalleryContainerFragment {
            return ImageGalleryContainerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "image_gallery_argument_key",
                        argument
                    )
                }
            }
        }
    }
}
