/*
 * Bundles one palette's logo URL with its background, text and accent colors and its Buttons.
 */
package app.theme.palette

class Palette(val logoUrl: String,
              val backgroundColors: BackgroundColors,
              val textColors: TextColors,
              val accentColors: AccentColors,
              val buttons: Buttons
)
