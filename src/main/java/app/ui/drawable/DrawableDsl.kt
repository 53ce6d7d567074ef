/*
 * View extensions that run a builder block with the view's context and return the finished rounded
 * shape or state-list drawable.
 */
package app.ui.drawable

import android.graphics.drawable.Drawable
import android.view.View
import drawing.RoundedRectBuilder

fun View.buildShapeDrawable(block: RoundedRectBuilder.() -> Unit): Drawable {
    return RoundedRectBuilder(context).run {
        block(this)
        build()
    }
}

fun View.buildSelectorDrawable(block: StateListBuilder.() -> Unit): Drawable {
    return StateListBuilder(context).run {
        block(this)
        build()
    }
}
