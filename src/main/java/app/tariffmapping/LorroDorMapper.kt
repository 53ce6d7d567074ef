package app.tariffmapping

import api.entity.response.LorroDorAvailableResponse
import cashback.CashbackCalculator
import java.math.BigDecimal
import java.math.RoundingMode
import ru.altavan.base_tariffs.api.entity.TariffPackagesAvailableView

/**
 * Maps the available minute packages to the sheet's views. The price paid is the discount price
 * when there is one; mtsCashbackPercent (from the interactor, null without MTS Premium) gives the
 * MTS cashback of that price, and the calculator gives the subscription cashback.
 */
class LorroDorMapper(private val cashbackCalculator: CashbackCalculator) {

    suspend fun map(
        response: LorroDorAvailableResponse?,
        mtsCashbackPercent: Int?
    ): List<TariffPackagesAvailableView> = response?.entries.orEmpty().map { entry ->
        val paid = entry.discountPrice ?: entry.price
        val formatted = paid?.format() ?: ""
        TariffPackagesAvailableView(
            duration = entry.duration,
            minutePassId = entry.minutePassId ?: "",
            minutes = entry.minutes ?: 0,
            pricePerMinute = entry.pricePerMinute?.format() ?: "",
            price = entry.price?.format() ?: "",
            discountPricePerMinute = entry.discountPricePerMinute?.format() ?: "",
            discountPrice = entry.discountPrice?.format() ?: "",
            priceWithoutCurrency = paid?.formatWithoutCurrencyCode() ?: "",
            mtsCashbackValue = mtsCashbackPercent?.let { percent ->
                paid?.value?.multiply(BigDecimal(percent))?.divide(BigDecimal(100))
                    ?.setScale(0, RoundingMode.FLOOR)?.toString()
            } ?: "",
            symbol = formatted.filterNot { it.isDigit() || it in ",.- \u00A0" },
            benefit = entry.benefit?.format() ?: "",
            citiesIds = entry.citiesIds.orEmpty(),
            isDiscountIncluded = entry.isDiscountIncluded ?: false,
            isUltraDiscountIncluded = entry.isUltraDiscountIncluded ?: false,
            discountPercent = entry.discount?.let { "$it%" } ?: "",
            cashbackValue = cashbackCalculator.calculateCashback(paid?.value) ?: ""
        )
    }
}
