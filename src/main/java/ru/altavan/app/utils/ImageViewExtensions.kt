/*
 * Loads an image from a URI into an ImageView as a circle-cropped bitmap.
 */
package ru.altavan.app.utils

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageViewExtensions {

    fun ImageView.loadCircleCroppedImageFromUri(uri: Uri?) {
        // A null URI does nothing, so the view keeps whatever it was showing before.
        if (uri != null) {
            Glide
                .with(context)
                .asBitmap()
                .apply(RequestOptions.circleCropTransform())
                .load(uri)
                .into(this)
        }
    }
}
