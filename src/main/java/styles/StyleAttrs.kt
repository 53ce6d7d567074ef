package styles

/**
 * Theme attributes that the UI kit's views take as their default style, read by name.
 */
object StyleAttrs {
    /** The theme's switch style, SwitchCompat's own default. */
    val switchStyle = androidx.appcompat.R.attr.switchStyle
}
