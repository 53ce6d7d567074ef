package ui.res

import ru.altavan.app.R

/**
 * Dimension ids read by name, each the id of the resource of that name.
 */
object DimenRes {
    val firstItemSpacingTop = R.dimen.firstItemSpacingTop
    val itemSpacingLeft = R.dimen.itemSpacingLeft
    val itemSpacingRight = R.dimen.itemSpacingRight
    val itemSpacingVertical = R.dimen.itemSpacingVertical
    val lastItemSpacingBottom = R.dimen.lastItemSpacingBottom
}
