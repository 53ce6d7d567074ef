/*
 * Holds the accent color set, which here is only the active color as a string.
 */
package app.theme.palette

class AccentColors(val active: String)
