package extensions

import android.content.res.Resources
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load
import coil.request.Disposable
import coil.request.ImageRequest

/**
 * Pixels per density-independent pixel of these resources' display.
 */
val Resources.density: Float
    get() = displayMetrics.density

/**
 * Starts loading the image at this address into the view (with the caller's request options); no request
 * for a blank address.
 */
fun ImageView.loadImageWith(url: String, builder: ImageRequest.Builder.() -> Unit): Disposable? =
    if (url.isBlank()) null else load(url, builder = builder)

/**
 * Shows this drawable in the view.
 */
fun ImageView.showDrawable(@DrawableRes id: Int) {
    setImageResource(id)
    visibility = ImageView.VISIBLE
}
