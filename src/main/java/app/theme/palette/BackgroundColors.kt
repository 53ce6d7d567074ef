/*
 * Groups the background color strings for elevated primary, secondary, modal and divider.
 */
package app.theme.palette

class BackgroundColors(
    val primaryElevated: String,
    val secondary: String,
    val modal: String,
    val divider: String
)
