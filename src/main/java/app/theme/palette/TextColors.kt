package app.theme.palette

/**
 * Holds the text colors as strings, not parsed colors.
 */
class TextColors(val primary: String, val secondary: String)
