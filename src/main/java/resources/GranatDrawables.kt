package resources

/**
 * The Granat design system's icon tint resource ids read by name (the pay SDK UI kit's buttons).
 */
object GranatDrawables {
    val g_button_icon_tint_primary = R.drawable.g_button_icon_tint_primary
    val g_button_icon_tint_primary_alternative = R.drawable.g_button_icon_tint_primary_alternative
    val g_button_icon_tint_secondary = R.drawable.g_button_icon_tint_secondary
    val g_button_icon_tint_secondary_negative = R.drawable.g_button_icon_tint_secondary_negative
    val g_button_icon_tint_always_white = R.drawable.g_button_icon_tint_always_white
}
