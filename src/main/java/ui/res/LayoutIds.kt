package ui.res

import ru.altavan.app.R

/**
 * Layout ids read by name, each the id of the resource of that name.
 */
object LayoutIds {
    val resultInfoItem = R.layout.result_info_item
}
