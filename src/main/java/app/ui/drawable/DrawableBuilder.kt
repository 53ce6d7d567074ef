/*
 * Keeps one drawable made by a shape, layer or gradient block and returns it from build. Each of
 * these calls replaces the earlier result, so the last call wins. build throws if none of them was
 * called.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import drawing.RoundedRectBuilder
import drawing.VectorBuilder

class DrawableBuilder(private val context: Context) {

    private var drawable: Drawable? = null

    fun shape(block: RoundedRectBuilder.() -> Unit) {
        drawable = RoundedRectBuilder(context).run {
            block(this)
            build()
        }
    }

    fun layer(block: LayerListBuilder.() -> Unit) {
        drawable = LayerListBuilder(context).run {
            block(this)
            build()
        }
    }

    fun gradient(block: VectorBuilder.() -> Unit) {
        drawable = VectorBuilder(context).run {
            block(this)
            build()
        }
    }

    fun build(): Drawable {
        return drawable ?: throw IllegalArgumentException("Drawable is not defined")
    }
}
