package sdk

import ru.telvolin.paysdk.R

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object ColorIds {
    val cashback_badge_color = R.color.cashback_badge_color
    val result_button_color = R.color.result_button_color
}
