package fq0

import app.resources2.StringIds
import ru.altavan.app.R

/**
 * Colour ids of the start-ride module under their short names: tariff backgrounds (b, i, p) and
 * subscription price colours and backgrounds.
 */
object c_2 {
    val b = R.color.tariffs_background
    val i = R.color.tariffs_background
    val p = R.color.tariffs_background
    val f = StringIds.dailyPrice
    val g = StringIds.subscriptionPrice
    val h = StringIds.defaultPriceBackground
    val t = StringIds.plusPrice
    val u = StringIds.plusPriceBackground
    val s = StringIds.mtsPrice
    val r = StringIds.mtsPriceBackground
}
