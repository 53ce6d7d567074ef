/*
 * Formats numeric strings and maps a rate type string to a TariffType.
 */
package tariffs

import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.data_transport.api.entity.RatesResponse
import java.math.RoundingMode

fun String.trimDecimal(): String {
    // Non-numeric input is returned unchanged.
    val parsed = this.toBigDecimalOrNull() ?: return this
    val decimal = parsed.setScale(2, RoundingMode.HALF_UP)
    // Rounds half-up to two places, then drops trailing zeros: "2.50" gives "2.5", "4.00" gives
    // "4".
    return if (decimal.stripTrailingZeros().scale() <= 0) {
        decimal.toInt().toString()
    } else {
        decimal.stripTrailingZeros().toPlainString()
    }
}

fun RatesResponse.toTariffType(): TariffModel.TariffType {
    // Unmatched values also map to PERMINUTE.
    return when (this.rateType) {
        "Fixed" -> TariffModel.TariffType.FIXED
        "FixedHourly" -> TariffModel.TariffType.FIXED_HOURLY
        "Period" -> TariffModel.TariffType.PERMINUTE
        else -> TariffModel.TariffType.PERMINUTE
    }
}
