/*
 * Holds one tariff's display data: a required type and title, with every other field nullable.
 */
package tariff.model

import java.math.BigDecimal
import scoring.tariff.TariffType2

class TariffItem2(
    val tariffType: TariffType2,
    val title: String,
    val subtitle: String?,
    val titleAmount: BigDecimal?,
    val titleCount: Int?,
    val info: String?,
    val titlePartNext: String?,
    val titlePartNextAmount: BigDecimal?,
    val titlePartNextCount: Int?
)
