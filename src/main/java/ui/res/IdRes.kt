package ui.res

import ru.altavan.app.R

/**
 * View ids read by name, each the id of the resource of that name.
 */
object IdRes {
    val itemTitle = R.id.itemTitle
    val itemValue = R.id.itemValue
}
