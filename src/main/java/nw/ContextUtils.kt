package nw

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Resource look-ups of the Yandex Pay views, resolved with the context's theme.
 */
object ContextUtils {
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)

    fun resolveColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)
}
