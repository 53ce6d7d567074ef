/*
 * Registers the photo gallery's Koin bindings: one shared opener backed by the navigator, and a
 * view model built from the argument passed in when it is requested.
 */
package imagegallery

import image.gallery.PhotoGallery as ImageGalleryViewModel
import ui.gallery.ImageGalleryOpener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import ru.altavan.feature_image_gallery.impl.ImageGalleryNavigator

/**
 * Модуль для работы с фотогалереей.
 */
class ImageGalleryModule {
    val module = module { declareImageGalleryModule(this) }

    private fun declareImageGalleryModule(module: Module) {
        module.single<ImageGalleryOpener> { ImageGalleryNavigator(get()) }
        // A null description becomes an empty string, so the view model always receives text.
        module.viewModel<ImageGalleryViewModel> { (params: ImageGalleryArgument) ->
            ImageGalleryViewModel(params.imgUrls, params.description ?: "")
        }
    }
}
