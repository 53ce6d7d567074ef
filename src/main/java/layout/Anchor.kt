/*
 * Maps each Anchor2 screen sector to a margin dimension resource id and an android.view.Gravity
 * value, so one chosen sector yields both.
 */
package layout

import android.view.Gravity
import payment.ui2.ResourceIds

/**
 * Top-row sectors use marginTop and bottom-row sectors marginDefault; middle rows pick by column:
 * left marginLeft, center marginDefault, right marginRight.
 */
public fun Anchor2.toMarginRes(): Int {
    return when (this) {
        Anchor2.TOP_LEFT -> ResourceIds.marginTop
        Anchor2.TOP_CENTER -> ResourceIds.marginTop
        Anchor2.TOP_RIGHT -> ResourceIds.marginTop
        Anchor2.MIDDLE_TOP_LEFT -> ResourceIds.marginLeft
        Anchor2.MIDDLE_TOP_CENTER -> ResourceIds.marginDefault
        Anchor2.MIDDLE_TOP_RIGHT -> ResourceIds.marginRight
        Anchor2.MIDDLE_MIDDLE_LEFT -> ResourceIds.marginLeft
        Anchor2.MIDDLE_MIDDLE_CENTER -> ResourceIds.marginDefault
        Anchor2.MIDDLE_MIDDLE_RIGHT -> ResourceIds.marginRight
        Anchor2.MIDDLE_BOTTOM_LEFT -> ResourceIds.marginLeft
        Anchor2.MIDDLE_BOTTOM_CENTER -> ResourceIds.marginDefault
        Anchor2.MIDDLE_BOTTOM_RIGHT -> ResourceIds.marginRight
        Anchor2.BOTTOM_LEFT -> ResourceIds.marginDefault
        Anchor2.BOTTOM_CENTER -> ResourceIds.marginDefault
        Anchor2.BOTTOM_RIGHT -> ResourceIds.marginDefault
    }
}

/**
 * Выравнивание (android.view.Gravity) для сектора
 */
public  fun Anchor2.toGravity(): Int {
    // Top-row sectors get BOTTOM, while bottom-row and middle-center sectors get TOP. Middle-left
    // sectors get RIGHT and middle-right sectors get LEFT, each combined with CENTER_HORIZONTAL.
    return when (this) {
        Anchor2.TOP_LEFT -> Gravity.BOTTOM
        Anchor2.TOP_CENTER -> Gravity.BOTTOM
        Anchor2.TOP_RIGHT -> Gravity.BOTTOM
        Anchor2.MIDDLE_TOP_LEFT -> Gravity.CENTER_HORIZONTAL or Gravity.RIGHT
        Anchor2.MIDDLE_TOP_CENTER -> Gravity.TOP
        Anchor2.MIDDLE_TOP_RIGHT -> Gravity.CENTER_HORIZONTAL or Gravity.LEFT

        Anchor2.MIDDLE_MIDDLE_LEFT -> Gravity.CENTER_HORIZONTAL or Gravity.RIGHT
        Anchor2.MIDDLE_MIDDLE_CENTER -> Gravity.TOP
        Anchor2.MIDDLE_MIDDLE_RIGHT -> Gravity.CENTER_HORIZONTAL or Gravity.LEFT


        Anchor2.MIDDLE_BOTTOM_LEFT -> Gravity.CENTER_HORIZONTAL or Gravity.RIGHT
        Anchor2.MIDDLE_BOTTOM_CENTER -> Gravity.TOP
        Anchor2.MIDDLE_BOTTOM_RIGHT -> Gravity.CENTER_HORIZONTAL or Gravity.LEFT


        Anchor2.BOTTOM_LEFT -> Gravity.TOP
        Anchor2.BOTTOM_CENTER -> Gravity.TOP
        Anchor2.BOTTOM_RIGHT -> Gravity.TOP
    }
}
