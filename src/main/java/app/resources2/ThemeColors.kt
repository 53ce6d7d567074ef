package app.resources2

/** Colour resources under the theme names the loading overlay reads. */
object ThemeColors {
    val Slate900 = R.color.slate900
    val Blue = R.color.blue
}
