package payment.ui2

import ru.altavan.app.R

/**
 * Drawable ids of the tooltip arrow for each side of the bubble (layout.toMarginRes), read by name.
 */
object ResourceIds {
    val marginTop = R.drawable.margin_top
    val marginLeft = R.drawable.margin_left
    val marginRight = R.drawable.margin_right
    val marginDefault = R.drawable.margin_default
}
