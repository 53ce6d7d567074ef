package app.viewparent

import ru.altavan.app.R

/**
 * View tag keys read by name, each the id of the resource of that name.
 */
object ViewParentTags {
    val parent_tag = R.id.parent_tag
}
