package app.typography

import T1.F1_2

/**
 * One style per slot; caption2 and brandBold have no field here.
 */
data class TypographyOverrides(
    val title0: F1_2,
    val title1: F1_2,
    val title2: F1_2,
    val title3: F1_2,
    val title4: F1_2,
    val subtitle1: F1_2,
    val subtitle2: F1_2,
    val body1: F1_2,
    val body2: F1_2,
    val label: F1_2,
    val caption: F1_2,
)
