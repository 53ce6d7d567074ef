/*
 * Loads images into views with Glide, but only when the hosting activity's destroyed check does
 * not report true. loadImage goes through withGlide, which passes a RequestManager to
 * applyImageOptions. That method builds one request: an optional size override, a center crop plus
 * optional rounded corners, and optional placeholder and error drawables, then loads it into the
 * view. The GlideImageLoader object just forwards to the Context extension.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import app.ui.context.getActivity
import app.ui.extensions.getDimenPixels
import app.ui.extensions.isTrue
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop

fun Context.withGlide(successAction: (RequestManager) -> Unit) {
    val activity = getActivity()
    // When this check fails, the action is skipped without any callback.
    if (!(activity?.isDestroyed).isTrue) {
        successAction.invoke(Glide.with(this))
    }
}

/** The object form its callers use: `GlideImageLoader.withGlide(context) { ... }`. */
object GlideImageLoader {
    fun withGlide(context: Context, successAction: (RequestManager) -> Unit) = context.withGlide(successAction)
}

fun ImageView.loadImage(
    imageSource: Any,
    targetWidthDp: Int? = null,
    targetHeightDp: Int? = null,
    cornerRadiusDp: Int? = null,
    placeHolder: Int? = null,
    error: Int? = null
) {
    context.withGlide { glide ->
        applyImageOptions(
            imageSource,
            this,
            targetWidthDp,
            targetHeightDp,
            cornerRadiusDp,
            placeHolder,
            error,
            glide
        )
    }
}

private fun applyImageOptions(
    imageSource: Any,
    view: ImageView,
    targetWidthDp: Int?,
    targetHeightDp: Int?,
    cornerRadiusDp: Int?,
    placeHolder: Int?,
    error: Int?,
    glide: RequestManager
) {
    var request = glide.load(imageSource)
    // The size override is applied only when both width and height are given. A single dimension
    // is ignored.
    if (targetWidthDp != null && targetHeightDp != null) {
        request = request.override(
            view.context.getDimenPixels(targetWidthDp),
            view.context.getDimenPixels(targetHeightDp)
        )
    }

    // MultiTransformation applies its list in order, so the corners are rounded on the
    // already-cropped bitmap.
    val options = mutableListOf<Transformation<Bitmap>>(
        CenterCrop(),
    )
    cornerRadiusDp?.apply {
        options.add(
            RoundedCorners(view.context.getDimenPixels(cornerRadiusDp))
        )
    }

    var req = request.transform(MultiTransformation(options))

    placeHolder?.apply {
        req = req.placeholder(placeHolder)
    }

    error?.apply {
        req = req.error(error)
    }

    // Calling into starts the load and binds the result to the view.
    req.into(view)
}
