package nw

import android.graphics.drawable.Animatable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load

/**
 * Image helpers of the Yandex Pay views.
 */
object ImageUtils {

    /**
     * Loads the logo at [imageUrl] into [imageView]; when there is none or it fails, the one at
     * [urlLkLogo].
     */
    fun loadLogo(imageView: ImageView, imageUrl: String?, urlLkLogo: String?) {
        imageView.load(imageUrl ?: urlLkLogo) {
            if (imageUrl != null && urlLkLogo != null) {
                listener(onError = { _, _ -> imageView.load(urlLkLogo) })
            }
        }
    }

    /** Shows the drawable and starts it when it is animated. */
    fun playAnimation(imageView: ImageView, @DrawableRes id: Int) {
        imageView.setImageResource(id)
        (imageView.drawable as? Animatable)?.start()
    }
}
