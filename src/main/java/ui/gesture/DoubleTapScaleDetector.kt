/*
 * Keeps a GestureDetector whose double-tap callback stores the tap's x and y in focusX and focusY
 * and sets gestureState to 1.
 */
package ui.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

/**
 * Records the position of double taps reported by its [GestureDetector].
 */
@Suppress("JoinDeclarationAndAssignment", "SameParameterValue", "unused")
class DoubleTapScaleDetector @SuppressLint("ExecutorRegistration") @JvmOverloads constructor(
  private val context: Context,
  private val spanSlop: Int = ViewConfiguration.get(context).scaledTouchSlop * 2,
  private val minSpan: Int = 0,
  private val listener: DoubleTapListener
) {

  companion object

  interface DoubleTapListener

  /**
   * Zero until the first double tap, then the coordinates of its event.
   */
  private var focusX: Float = 0f
  private var focusY: Float = 0f

  // Set to 1 once a double tap has been seen
  private var gestureState = 0

  private var scaleEnabled = true
  private var doubleTapEnabled = true

  private var gestureDetector = GestureDetector(context,
    object : GestureDetector.SimpleOnGestureListener() {
      override fun onDoubleTap(e: MotionEvent): Boolean {
        this@DoubleTapScaleDetector.focusX = e.x
        this@DoubleTapScaleDetector.focusY = e.y

        gestureState = 1

        // Returning true tells GestureDetector the double tap was consumed.
        return true
      }
    }
  )

}
