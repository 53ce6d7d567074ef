/*
 * Draws the grab bar at the top of a bottom sheet as one fixed-size Box, 36 by 4 dp, filled with a
 * single colour.
 */
package ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The grab bar at the top of a bottom sheet. */
@Composable
fun SheetHandle(modifier: Modifier = Modifier) {
    // The 2 dp corner radius is half the 4 dp height, so each end of the bar is a full semicircle.
    Box(modifier.size(width = 36.dp, height = 4.dp).background(Color(0x66808080), RoundedCornerShape(2.dp)))
}
