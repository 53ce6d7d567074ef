/*
 * Builds a PathVectorDrawable from a size, set via setSize, and a list of layers added one at a
 * time through LabelBuilder blocks. Sizes stay 0f until setSize runs.
 */
package drawing

import android.content.Context
import app.shape.PathVectorDrawable
import design.tokens.ShapePath

class VectorBuilder(
    private val context: Context
) {
    private var viewportWidth: Float = 0f
    private var viewportHeight: Float = 0f
    private var widthDp: Float = 0f
    private var heightDp: Float = 0f

    private val layers: MutableList<ShapePath> = arrayListOf()

    /**
     * Density is read when build() runs; layers are drawn in the order addLayer was called.
     */
    fun build(): PathVectorDrawable = PathVectorDrawable(
        density = context.resources.displayMetrics.density,
        viewportWidth = viewportWidth,
        viewportHeight = viewportHeight,
        intrinsicWidthDp = widthDp,
        intrinsicHeightDp = heightDp,
        paths = layers
    )

    fun addLayer(block: LabelBuilder.() -> Unit) {
        // The layer is built immediately, so the block must set everything it needs.
        layers.add(LabelBuilder(context).apply(block).build())
    }

    /**
     * The dp sizes come first and the viewport second.
     */
    fun setSize(
        widthDp: Float,
        heightDp: Float,
        viewportWidth: Float,
        viewportHeight: Float
    ) {
        this.viewportWidth = viewportWidth
        this.viewportHeight = viewportHeight
        this.widthDp = widthDp
        this.heightDp = heightDp
    }
}
