package app.drawables

import ru.altavan.app.R

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object Drawables {
    val mongolia = R.drawable.mongolia
}
