/*
 * Lists screen size choices, each carrying a display label string.
 */
package ui.typography

internal enum class ScreenSize(val label: String) {
    DEVICE(label = "Device size"),
    LARGE(label = "Large"),
    MEDIUM(label = "Medium"),
    SMALL(label = "Small"),
    XSMALL(label = "xSmall")
}
