/*
 * Holds one frame of the info button's animated background, border and shadow values.
 */
package app.insurance.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class InsuranceInfoButtonConfig(
    val backgroundColor: Color,
    val borderStrokeColor: Color,
    val shadowElevation: Dp,
)
