package resources

/**
 * The Granat design system's text style resource ids read by name (the pay SDK UI kit's buttons).
 */
object GranatStyles {
    val g_button_text_style_small = R.style.g_button_text_style_small
    val g_button_text_style_medium = R.style.g_button_text_style_medium
}
