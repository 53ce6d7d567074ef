package nw

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import gradient.GradientPalette

/**
 * Resource look-ups of the Yandex Pay views, resolved with the context's theme.
 */
object ContextUtils {
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    /**
     * Sets the text and paints it with the palette's colours, left to right across the text's width.
     */
    fun setTextWithGradient(textView: TextView, text: CharSequence, palette: GradientPalette) {
        textView.text = text
        val width = textView.paint.measureText(text, 0, text.length)
        textView.paint.shader = LinearGradient(
            0f, 0f, width, 0f, textView.resources.getIntArray(palette.colors), null, Shader.TileMode.CLAMP
        )
        textView.invalidate()
    }

    fun getDrawableCompat(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)

    fun resolveColor(view: View, @ColorRes id: Int): Int = ContextCompat.getColor(view.context, id)
}
