package theme

import ru.altavan.app.R

/**
 * Text appearance style ids read by name, each the id of the resource of that name.
 */
object TextStyleIds {
    val BODY = R.style.body
    val HEADER = R.style.header
}
