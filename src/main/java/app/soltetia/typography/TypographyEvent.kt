/*
 * Declares the typography screen's user actions: going back, and picking a chip by its title.
 */
package app.soltetia.typography

sealed class TypographyEvent {
    data object OnBackClicked : TypographyEvent()
    data class OnChipClicked(val sizeTitle: String) : TypographyEvent()
}
