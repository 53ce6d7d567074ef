/*
 * Assembles the end-of-rent data for an activity by merging activity fields with two remote flag
 * configs, fetched on each call. Charge and transport details pass through the injected mappers,
 * while the fine, charge percentage, charge limit and distance are derived here.
 */
package rentinfo

import app.datetime.NumberFormatter
import app.ride.RentEndData
import java.math.BigDecimal
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.FixTariffChargeConfig
import ru.altavan.core_flagr.api.entity.PenaltyRentFinishConfig
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity

class RentFinishLoader(
        private val flagrConfigRepository: FlagrConfigRepository,
        private val chargeMapper: ChargeMapper,
        private val rentEndTypeMapper: RentEndMapper,
        private val transportTypeMapper: TransportTypeMapper) {

    suspend fun loadRentFinish(
            activity: WebsocketActivity,
            rentFinishAllowEntity: RentFinishAllowEntity
    ): RentEndData {
        // The rent counts as free unless a positive bonus amount was withdrawn; a missing amount,
        // null value or zero all yield true.
        val isRentFree = activity.bonusWithdrawnMoney?.value?.let { it > BigDecimal.ZERO } != true
        val fineConfig = flagrConfigRepository.getFlagrConfig(PenaltyRentFinishConfig::class.java)
        // Penalty and currency are joined with no separator.
        val formattedFine = fineConfig.penalty.toString() + fineConfig.currency
        // Moving the point two places right scales a fraction to a whole percent, e.g. 0.425
        // becomes 42.5 and toInt truncates it to 42; missing charge gives 0.
        val chargePercent = (activity.charge?.batteryPercent?.toBigDecimal()?.movePointRight(2) ?: 0).toInt()
        val limitChargeConfig =
                flagrConfigRepository.getFlagrConfig(FixTariffChargeConfig::class.java)
        // Falls back to 40 when the config has no charge value.
        val limitCharge = limitChargeConfig.charge ?: 40

        // Distance is divided by 1000 before formatting (missing statistics give 0.0, e.g. 12345.0
        // becomes 12.345), and a missing transport identifier becomes an empty string.
        return RentEndData(
                isRentFree,
                chargeMapper.map(activity.charge),
                chargePercent,
                limitCharge,
                formattedFine,
                rentEndTypeMapper.rentEndType(activity),
                rentFinishAllowEntity,
                activity.transportIdentifier ?: "",
                transportTypeMapper.toTransportType(activity.transportType),
                NumberFormatter.formatNumber(
                        "###,###.##",
                        (activity.statistics?.distance ?: 0.0) / 1000
                )
        )
    }

    companion object
}
