/*
 * Pairs a light Palette with a dark Palette.
 */
package app.theme.palette

class ThemePalettes (val lightPalette: Palette, val darkPalette: Palette)
