package sdk

import ru.telvolin.paysdk.R

/**
 * Text appearance style ids read by name, each the id of the resource of that name.
 */
object TextStyleIds {
    val cashback_badge_text = R.style.cashback_badge_text
    val result_description_text = R.style.result_description_text
    val result_notification_text = R.style.result_notification_text
}
