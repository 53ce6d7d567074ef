/*
 * Sizes and spaces tariff items from getItemOffsets by rewriting layout params instead of filling
 * outRect, which stays empty. With more than two items the inner groups wrap their content and
 * their children get margin_16 side margins. With two or fewer items each inner group is as wide
 * as half the display minus margin_20 and margin_5, and its children get no side margins. The
 * first item gets a margin_20 start margin and the last a margin_20 end margin; every other side
 * gets margin_5.
 */
package ru.altavan.app.ui.main.map.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import ru.altavan.app.R
import ru.altavan.app.utils.DeviceUtils

class TariffRentDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Without an adapter there is no item count to size by, so nothing changes.
        val adapter = parent.adapter ?: return
        // Every item root must be a ViewGroup, or this cast throws.
        val childViewGroup = view as ViewGroup

        // Only direct children that are ViewGroups are adjusted; the casts below require their
        // params, and their own children's params, to be ConstraintLayout.LayoutParams.
        for (child: View in childViewGroup.children) {
            if (child is ViewGroup) {
                child.apply {
                    parent.context.let {
                        setChildViewGroupWidth(this, it, adapter.itemCount)
                        setChildViewGroupMargins(this, it, adapter.itemCount)
                    }
                }
            }
        }

        // With three items, position 0 gets start 20 and end 5, position 1 gets 5 and 5, position
        // 2 gets 5 and 20; a single item gets 20 on both sides.
        val layoutParams = (childViewGroup.layoutParams as RecyclerView.LayoutParams)
            .apply {
                marginStart =
                    getStartMargin(parent.getChildAdapterPosition(view), parent.context.resources)
                marginEnd =
                    getEndMargin(
                        parent.getChildAdapterPosition(view),
                        adapter.itemCount,
                        parent.context.resources
                    )
            }
        // Setting the params back makes the view request a new layout with the new margins.
        childViewGroup.layoutParams = layoutParams
    }

    private fun setChildViewGroupWidth(
        childViewGroup: ViewGroup,
        context: Context,
        itemCount: Int
    ) {
        val layoutParams =
            (childViewGroup.layoutParams as ConstraintLayout.LayoutParams)
                .apply { width = getViewWidth(itemCount, context) }
        childViewGroup.layoutParams = layoutParams
    }


    private fun setChildViewGroupMargins(
        childViewGroup: ViewGroup,
        context: Context,
        itemCount: Int
    ) {
        val margin = if (itemCount > 2) {
            context.resources.getDimension(R.dimen.margin_16)
        } else
            0f
        val marginStart = margin.toInt()
        val marginEnd = margin.toInt()

        for (view: View in childViewGroup.children) {
            val layoutParams =
                (view.layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        this.marginStart = marginStart
                        this.marginEnd = marginEnd
                    }
            view.layoutParams = layoutParams
        }
    }

    /**
     * With two items, item 0 has start 20 and end 5, so width plus margins is exactly half the
     * display and the pair fills the screen; e.g. 1080 px display, 40 and 10 px margins gives 540
     * - 40 - 10 = 490.
     */
    private fun getViewWidth(itemCount: Int, context: Context) =
        if (itemCount > 2)
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        else
            (DeviceUtils.getDisplayWidth(context) / 2 -
                    context.resources.getDimension(R.dimen.margin_20) -
                    context.resources.getDimension(R.dimen.margin_5)).toInt()

    private fun getStartMargin(itemPosition: Int, resources: Resources) = (if (itemPosition ==
        0
    ) {
        resources.getDimension(R.dimen.margin_20)
    } else {
        resources.getDimension(R.dimen.margin_5)
    }).toInt()

    private fun getEndMargin(itemPosition: Int, itemCount: Int, resources: Resources) =
        (if (itemPosition == itemCount - 1) {
            resources.getDimension(R.dimen.margin_20)
        } else {
            resources.getDimension(R.dimen.margin_5)
        }).toInt()
}
