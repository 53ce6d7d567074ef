/*
 * Collects rounded-rect layers in call order and stacks them into a LayerDrawable, with the first
 * added layer at the bottom. addInsetLayer gives its layer the same inset on all four sides. build
 * sets insets only on layers that have a non-zero inset.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import drawing.RoundedRectBuilder

class LayerListBuilder(private val context: Context) {

    private val layers = mutableListOf<LayerEntry>()

    fun addLayer(block: RoundedRectBuilder.() -> Unit) {
        val drawable = RoundedRectBuilder(context).run {
            block(this)
            build()
        }
        layers += LayerEntry(drawable)
    }

    fun addInsetLayer(inset: Int, block: RoundedRectBuilder.() -> Unit) {
        val drawable = RoundedRectBuilder(context).run {
            block(this)
            build()
        }
        // An inset of 0 leaves hasInsets false, so the layer is stacked without insets, as
        // addLayer would do.
        layers += LayerEntry(drawable, inset, inset, inset, inset)
    }

    fun build(): LayerDrawable {
        // An empty builder is rejected before any LayerDrawable is made.
        if (layers.isEmpty()) throw IllegalArgumentException("Layer must contain at least one drawable")

        val drawable = LayerDrawable(layers.map { it.drawable }.toTypedArray())
        // Indexes line up with the LayerDrawable's layers because both come from the same list.
        // For example, after addLayer then addInsetLayer(8), only index 1 gets 8 on each side.
        layers.forEachIndexed { index, entry ->
            if (entry.hasInsets) {
                drawable.setLayerInset(
                    index,
                    entry.insetLeft,
                    entry.insetTop,
                    entry.insetRight,
                    entry.insetBottom
                )
            }
        }
        return drawable
    }

    private class LayerEntry(
        val drawable: Drawable,
        val insetLeft: Int = 0,
        val insetTop: Int = 0,
        val insetRight: Int = 0,
        val insetBottom: Int = 0
    ) {

        val hasInsets: Boolean
            get() = insetLeft != 0 || insetTop != 0 || insetRight != 0 || insetBottom != 0
    }
}
