/*
 * Detects the soft keyboard being shown or hidden. On each global layout pass it compares the root
 * view height with the visible window frame, and it reports only transitions to a registered
 * listener. Each listener is paired with its own layout listener in a map, so that later it can be
 * taken off the same view tree observer. The class also reads the system navigation bar height
 * from platform resources.
 */
package ru.altavan.app.ui.base.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AppCompatActivity

class KeyboardVisibilityManager(activity: AppCompatActivity) {
    /**
     * The first child of the activity's content frame. If there is no child, this is null, no
     * layout listener is attached and nothing is ever reported.
     */
    private val parentView: View? = (activity.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0)
    private var context: Context? = activity
    private val globalListeners = mutableMapOf<OnKeyboardVisibilityListener, ViewTreeObserver.OnGlobalLayoutListener>()

    fun setKeyboardVisibilityListener(listener: OnKeyboardVisibilityListener) {
        val globalListener = getKeyboardGlobalListener(listener)
        globalListeners[listener] = globalListener
        parentView?.viewTreeObserver?.addOnGlobalLayoutListener(globalListener)
    }

    fun removeGlobalListener(listener: OnKeyboardVisibilityListener) {
        globalListeners.remove(listener)?.let { parentView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
    }

    fun getKeyboardGlobalListener(onKeyboardVisibilityListener: OnKeyboardVisibilityListener): ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {

            private val defaultKeyboardHeightDP = 100
            // The threshold is 148 dp on API 21 and above, and 100 dp below that.
            private val estimatedKeyboardDP = defaultKeyboardHeightDP + if (Build.VERSION.SDK_INT >= 21) 48 else 0
            private val rect = Rect()
            private var alreadyOpen = false

            override fun onGlobalLayout() {

                val heightThreshold = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    estimatedKeyboardDP.toFloat(),
                    parentView?.resources?.displayMetrics).toInt()

                parentView?.getWindowVisibleDisplayFrame(rect)

                // This is the height hidden below the visible frame. For example, a root of 2000
                // px with a frame bottom of 1400 gives 600, which counts as shown if the threshold
                // in pixels is at most 600.
                val keyboardHeight = parentView?.rootView?.height!! - rect.bottom

                val isShown = keyboardHeight >= heightThreshold

                // Only changes of state are reported. Because alreadyOpen starts false, a keyboard
                // that is closed at the first layout produces no callback.
                if (isShown == alreadyOpen) {
                    return
                }

                alreadyOpen = isShown
                onKeyboardVisibilityListener.onVisibilityChanged(isShown, keyboardHeight)
            }
        }


    val androidBottomNavigationHeight: Int get() {
        var result = 0
        // This returns 0 unless the platform config reports that a navigation bar is shown and the
        // navigation bar height dimension exists.
        val id = context!!.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        var hasNavigationBar = false
        if (id > 0) hasNavigationBar = context!!.resources.getBoolean(id)
        if (hasNavigationBar) {
            val heightId = context!!.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (heightId > 0) result = context!!.resources.getDimensionPixelSize(heightId)
        }
        return result
    }

}
