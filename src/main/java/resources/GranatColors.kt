/*
 * Lists the Granat button colour ids by role: background, text and stroke, each in primary,
 * secondary or special variants. They are resource ids, so the colour itself is read from the
 * current configuration's resources when a caller resolves it.
 */
package resources

/**
 * The Granat design system's colour resource ids read by name (the pay SDK UI kit's buttons).
 */
object GranatColors {
    val g_button_background_primary = R.color.g_button_background_primary
    val g_button_background_primary_alternative = R.color.g_button_background_primary_alternative
    val g_button_background_secondary = R.color.g_button_background_secondary
    val g_button_background_secondary_inverted = R.color.g_button_background_secondary_inverted
    val g_button_background_blur = R.color.g_button_background_blur
    val g_button_background_ghost = R.color.g_button_background_ghost
    val g_button_text_primary = R.color.g_button_text_primary
    val g_button_text_primary_alternative = R.color.g_button_text_primary_alternative
    val g_button_text_secondary = R.color.g_button_text_secondary
    val g_button_text_secondary_negative = R.color.g_button_text_secondary_negative
    /**
     * Text and stroke each have an always_white entry, and GranatDrawables has a third for the
     * icon tint; these are three distinct ids.
     */
    val g_button_text_always_white = R.color.g_button_text_always_white
    val g_button_stroke_secondary = R.color.g_button_stroke_secondary
    val g_button_stroke_secondary_negative = R.color.g_button_stroke_secondary_negative
    val g_button_stroke_always_white = R.color.g_button_stroke_always_white
}
