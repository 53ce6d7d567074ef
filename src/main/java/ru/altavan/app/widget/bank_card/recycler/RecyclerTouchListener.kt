package ru.altavan.app.widget.bank_card.recycler

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands every touch on the card list to [listener] with the row under the finger (null and -1
 * outside any row), and reports single taps as item clicks. It never takes the gesture, so the
 * list still scrolls.
 */
class RecyclerTouchListener(
    context: Context?,
    private val listener: OnItemClickListener,
) : RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onTouchEvent(view: View?, position: Int, action: MotionEvent)
        fun onItemClick(view: View?, position: Int)
    }

    private val gestureDetector = context?.let {
        GestureDetector(it, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        val position = child?.let { rv.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        listener.onTouchEvent(child, position, e)
        if (child != null && gestureDetector?.onTouchEvent(e) == true) {
            listener.onItemClick(child, position)
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
