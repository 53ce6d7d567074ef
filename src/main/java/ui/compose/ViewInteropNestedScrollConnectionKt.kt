package ui.compose

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalView

import kotlin.math.abs
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

@Composable
internal fun rememberViewInteropNestedScrollConnection(
    view: View = LocalView.current,
): NestedScrollConnection = remember(view) {
    // Keyed on the view, so a different LocalView gets a new connection.
    ViewNestedScrollConnection(view)
}

/**
 * Turns the pixels a View reports as consumed into an Offset with the opposite sign,
 * never going past the original offset on either axis.
 */
internal fun remainingOffset(consumed: IntArray, originalOffset: Offset): Offset {
    // Index 0 holds x and index 1 holds y.
    require(consumed.size == 2)
    // With originalOffset.x = 10 and consumed[0] = -15, the flipped value 15 is capped at 10.
    val x = (-consumed[0].toFloat()).let { requested ->
        if (originalOffset.x >= 0) requested.coerceAtMost(originalOffset.x)
        else requested.coerceAtLeast(originalOffset.x)
    }
    val y = (-consumed[1].toFloat()).let { requested ->
        if (originalOffset.y >= 0) requested.coerceAtMost(originalOffset.y)
        else requested.coerceAtLeast(originalOffset.y)
    }
    return Offset(x, y)
}

/**
 * 0 for user input, 1 for any other scroll source.
 */
internal fun axisNonZeroFlag(source: NestedScrollSource): Int =
    if (source == NestedScrollSource.UserInput) 0 else 1

/**
 * Bit 1 is set when |x| >= 0.5, bit 2 when |y| >= 0.5.
 */
internal fun directionFlags(offset: Offset): Int {
    // Offset(0.3, -0.7) gives 0 + 2 = 2.
    val horizontalMagnitude = if (abs(offset.x) >= 0.5f) 1 else 0
    val verticalMagnitude = if (abs(offset.y) >= 0.5f) 2 else 0
    return horizontalMagnitude + verticalMagnitude
}
