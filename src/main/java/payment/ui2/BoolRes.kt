package payment.ui2

import ru.altavan.app.R

/**
 * Boolean ids read by name, each the id of the resource of that name.
 */
object BoolRes {
    val night_palette_enabled = R.bool.night_palette_enabled
}
