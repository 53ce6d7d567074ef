package payment.ui2

import ru.altavan.app.R

/**
 * Integer ids read by name, each the id of the resource of that name.
 */
object IntegerRes {
    val badgeMaxLines = R.integer.badgeMaxLines
}
