package xy

import ru.altavan.app.R

/**
 * Plural resource ids of the Yandex Pay views, read by name.
 */
object PluralResources {
    val POINTS = R.plurals.ypay_plus_points
    val items = R.plurals.ypay_items
}
