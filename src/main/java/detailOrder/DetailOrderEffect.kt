/*
 * One-off side effects for the order detail screen: an error toast, a web view by URL, a PDF file,
 * a page index, or an image gallery.
 */
package detailOrder

import ru.altavan.feature_image_gallery.api.ImageGalleryArgument
import java.io.File

sealed interface DetailOrderEffect {
    data object ShowErrorToast : DetailOrderEffect
    data class ShowWebView(val url: String) : DetailOrderEffect
    data class ShowPdf(val pdf: File) : DetailOrderEffect
    data class ShowPage(val index: Int) : DetailOrderEffect
    data class ShowImageGallery(val argument: ImageGalleryArgument) : DetailOrderEffect
}
