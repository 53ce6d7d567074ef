package app.theme.palette

/**
 * The primary and secondary button colors of a palette.
 */
class Buttons(val primary: ButtonColors, val secondary: ButtonColors)

/**
 * Holds a button's background and text colors as strings, not parsed colors.
 */
class ButtonColors(val background: String, val text: String)
