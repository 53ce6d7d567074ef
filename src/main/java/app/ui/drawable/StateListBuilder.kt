/*
 * Builds a StateListDrawable from state sets paired with drawables, each drawable made by a
 * DrawableBuilder block. addState, addSelected and addFocused append to two parallel lists in call
 * order. setDefault keeps a fallback that is added last with an empty state set.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

class StateListBuilder(private val context: Context) {

    private val states: MutableList<IntArray> = mutableListOf()
    private val drawables: MutableList<Drawable> = mutableListOf()

    private var defaultDrawable: Drawable? = null

    fun addState(state: IntArray, block: DrawableBuilder.() -> Unit) {
        val drawable = DrawableBuilder(context).run {
            block(this)
            build()
        }
        states += state
        drawables += drawable
    }

    fun addSelected(block: DrawableBuilder.() -> Unit) {
        val drawable = DrawableBuilder(context).run {
            block(this)
            build()
        }
        states += intArrayOf(android.R.attr.state_selected)
        drawables += drawable
    }

    fun addFocused(block: DrawableBuilder.() -> Unit) {
        val drawable = DrawableBuilder(context).run {
            block(this)
            build()
        }
        states += intArrayOf(android.R.attr.state_focused)
        drawables += drawable
    }

    /**
     * A second call replaces the earlier default.
     */
    fun setDefault(block: DrawableBuilder.() -> Unit) {
        defaultDrawable = DrawableBuilder(context).run {
            block(this)
            build()
        }
    }

    /**
     * This passes if a default exists, or if both lists are non-empty and equal in size. For
     * example, with no default and no states it throws.
     */
    fun build(): StateListDrawable {
        if (defaultDrawable == null &&
            (states.isEmpty() || drawables.isEmpty() || states.size != drawables.size)
        ) {
            throw IllegalArgumentException("Require default state or states and drawables is not empty and has same size")
        }

        val drawable = StateListDrawable()
        // StateListDrawable uses the first entry whose states match, so call order sets priority.
        // The empty-set default goes last because it matches every state.
        states.forEachIndexed { index, state ->
            val stateDrawable = drawables.getOrNull(index)
            if (stateDrawable != null) {
                drawable.addState(state, stateDrawable)
            }
        }

        defaultDrawable?.let {
            drawable.addState(intArrayOf(), it)
        }
        return drawable
    }
}
