package theme

import ru.altavan.app.R

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorIds {
    val LINK = R.color.link
    val PRIMARY_TEXT = R.color.primaryText
}
