package extensions

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The drawable with this id, resolved with the view's context theme.
 */
fun View.drawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)
