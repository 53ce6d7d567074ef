package ru.altavan.app.ui.main.map.activeRide.emoji

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.altavan.app.R

/** Spaces the ride's emoji row: a gap before every emoji but the first. */
class ActiveRideEmojiDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = parent.resources.getDimensionPixelSize(R.dimen.margin_8)
        }
    }
}
