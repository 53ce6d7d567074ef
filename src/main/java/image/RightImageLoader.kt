package image

import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/**
 * The Glide target of a view's right-hand image: the loaded drawable is set on that ImageView.
 */
class RightImageLoader(view: ImageView) : DrawableImageViewTarget(view)
