package app.strings

import ru.altavan.app.R

/**
 * String ids read by name, each the id of the resource of that name.
 */
object StringRes {
    val cardResult = R.string.cardResult
    val defaultResult = R.string.defaultResult
    val verifiedResult = R.string.verifiedResult
}
