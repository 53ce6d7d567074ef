/*
 * Holds the chip titles and the selected title, which defaults to the device size label.
 */
package app.soltetia.typography

import ui.typography.ScreenSize

data class TypographyState(
    val chips: List<String> = emptyList(),
    val selectedChip: String = ScreenSize.DEVICE.label
)
