/*
 * Groups twelve colour resource ids from the app's R class into one singleton object, so callers
 * can pick colours through a single holder; each property reads its matching R.color constant
 * once, when the object is first used.
 */
package colors

import ru.altavan.app.R

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorRes {
    /**
     * These are integer resource ids, not resolved colours, so a caller still needs a Context to
     * turn one into a colour.
     */
    val accent_active = R.color.accent_active
    val background_divider = R.color.background_divider
    val background_modal = R.color.background_modal
    val background_primary_elevated = R.color.background_primary_elevated
    val background_secondary = R.color.background_secondary
    val button_primary_background = R.color.button_primary_background
    val button_primary_text = R.color.button_primary_text
    val button_secondary_background = R.color.button_secondary_background
    val button_secondary_text = R.color.button_secondary_text
    val control_primary_active = R.color.control_primary_active
    val text_primary = R.color.text_primary
    val text_secondary = R.color.text_secondary
}
