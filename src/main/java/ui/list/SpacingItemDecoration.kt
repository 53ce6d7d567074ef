/*
 * Gives list items horizontal padding and vertical gaps, with separate top space for the first
 * item and bottom space for the last.
 */
package ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ui.res.DimenRes

class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    private fun dimensionToPx(view: View, dimensionRes: Int): Int {
        // getDimension returns pixels as a float and toInt truncates, so 12.75 becomes 12.
        return view.context.resources.getDimension(dimensionRes).toInt()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Without an adapter, outRect is left as it was received.
        val adapter = parent.adapter ?: return

        val itemCount = adapter.itemCount
        // While a view is being removed this can be RecyclerView.NO_POSITION (-1), which falls
        // into else unless itemCount is 0, when it matches itemCount - 1.
        val position = parent.getChildAdapterPosition(view)

        with(outRect) {
            left = dimensionToPx(view, DimenRes.itemSpacingLeft)
            right = dimensionToPx(view, DimenRes.itemSpacingRight)

            // Branches are tried in order, so with a single item (itemCount 1) position 0 takes
            // the first branch and never gets the last-item bottom spacing.
            when (position) {
                0 -> {
                    top = dimensionToPx(view, DimenRes.firstItemSpacingTop)
                    bottom = dimensionToPx(view, DimenRes.itemSpacingVertical)
                }

                itemCount - 1 -> {
                    top = dimensionToPx(view, DimenRes.itemSpacingVertical)
                    bottom = dimensionToPx(view, DimenRes.lastItemSpacingBottom)
                }

                else -> {
                    top = dimensionToPx(view, DimenRes.itemSpacingVertical)
                    bottom = dimensionToPx(view, DimenRes.itemSpacingVertical)
                }
            }
        }
    }
}
