package ru.altavan.app.mappers

import android.content.Context
import ru.altavan.app.R
import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaMyResponse
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.map.adapter.TariffModel
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractor
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.utils.GsonParser
import ru.altavan.app.utils.RateUtil

/**
 * Builds the tariff tiles shown for a vehicle on the map and the cost strings for an active ride.
 */
class TariffRentMapper(private val context: Context,
                       private val mapInteractor: MapInteractor,
                       private val configInteractor: ConfigInteractor,
                       private val vehicleInteractor: VehicleInteractor) {

    private val rateUtil = RateUtil()

    fun getMapRatesTariffs(
        rates: List<RatesResponse>?,
        vehicleSolteTia: VehicleResponse.VehicleSolteTia?,
        customerSolteTia: VehicleResponse.CustomerSolteTia?,
        mySolteTia: SolteTiaMyResponse.SolteTia?
    ): List<RecyclerAdapterItem> {
        val tariffs = mutableListOf<RecyclerAdapterItem>()
        val hasCustomerSolteTia = customerSolteTia != null
        val hasMySolteTia = mySolteTia != null
        
        // Добавляем все тарифы
        rates?.forEach { rate ->
            var tariffType = vehicleInteractor.resolveTariffType(rate)
            
            // Если тариф минутный
            if (tariffType == TariffModel.TariffType.PERMINUTE) {
                // Если у клиента есть подписка
                if (isActiveSubscribe()) {
                    // An active subscription turns a per-minute rate into a subscription tile.
                    // Only per-minute rates are ever re-typed.
                    tariffType = TariffModel.TariffType.SUBSCRIPTION
                }
                
                // Если у клиента есть суточные купоны и включена фича
                if (hasCustomerSolteTia && isSolteTiaFeatureEnabled()) {
                    // Помечаем как суточный пропуск
                    tariffType = TariffModel.TariffType.DAILY_PASS
                }
            }
            
            // Each rate gives exactly one tile, in input order. A null rates list gives no rate
            // tiles, and a missing display name becomes an empty string.
            tariffs.add(
                TariffModel(
                    id = rate.id,
                    tariffName = rate.displayName ?: "",
                    tariffCost = getActivationCost(rate, tariffType),
                    tariffType = tariffType,
                    solteTia = vehicleSolteTia?.toTariffView(),
                    customerSolteTia = customerSolteTia?.toTariffView()
                )
            )
        }

        // Добавляем промо-плитку суточного тарифа только если фича включена и у клиента нет купонов
        if (isSolteTiaFeatureEnabled() && !hasMySolteTia) {
            // The promo tile is always last. It is left out when the vehicle has no daily pass.
            getSolteTiaPromotionItem(vehicleSolteTia)?.let { 
                tariffs.add(it) 
            }
        }

        return tariffs
    }

    /**
     * Возвращает промо-плитку суточного тарифа, если у транспорта есть суточный пропуск
     * и фича включена; иначе null.
     */
    private fun getSolteTiaPromotionItem(solteTia: VehicleResponse.VehicleSolteTia?): RecyclerAdapterItem? {
        val featureData = configInteractor.getFeatureData("daily_pass")
        val solteTiaEntity = GsonParser.parseSolteTiaFlagrEntityFromString(featureData)
        // A null featureEnabled counts as off.
        return if (solteTia != null && solteTiaEntity.featureEnabled == true) {
                    val solteTiaView = solteTia.toTariffView()
                    // A null id marks this tile as not backed by a rate.
                    TariffModel(
                        id = null,
                        tariffName = solteTiaView.text,
                        tariffCost = solteTia.toString(),
                        tariffType = TariffModel.TariffType.DAILY_PASS_PROMOTING,
                        solteTia = solteTiaView
                    )
        } else {
            null
        }
    }

    fun getMapBookingItem(isBooking: Boolean): RecyclerAdapterItem {
        // The cost text is always the "free" string, whether or not a booking is active.
        return TariffModel(null,
                tariffType = TariffModel.TariffType.BOOKING,
                tariffName =  if (isBooking) context.resources.getString(R.string.order_start_cancel_booking) else context.resources.getString(R.string.transport_info_book),
                tariffCost = context.resources.getString(R.string.transport_info_book_free),
                freeFloatingInfo = FlavorUtil.isJetApp()
        )
    }

    fun getMapTariffItem(ratesResponse: RatesResponse): TariffModel {
        val typeTariff = vehicleInteractor.resolveTariffType(ratesResponse)
        return TariffModel(
                id = ratesResponse.id,
                tariffName = ratesResponse.displayName ?: "",
                tariffCost = getActivePriraLio(ratesResponse, typeTariff),
                tariffType = typeTariff
        )
    }

    private fun getActivationCost(rate: RatesResponse, tariffType: TariffModel.TariffType): String {
        val costMinute = "${rate.debit?.getValueFormatted(true)}/${rateUtil.checkPeriodMinute(context, rate.periodMinute)}"
        val activationCost = rate.activationCost
        // With an active subscription the shown activation cost is zero, whatever the rate says.
        val activationCostValue = if (isActiveSubscribe()) {
            context.getString(R.string.price_rub, "0")
        } else {
            activationCost?.getValueFormatted(false)
        }
        return when (tariffType) {
            TariffModel.TariffType.PERMINUTE, TariffModel.TariffType.SUBSCRIPTION, TariffModel.TariffType.DAILY_PASS -> {
                // The result is "activation + debit/period". When there is no activation cost,
                // only "debit/period" is shown.
                if (!activationCostValue.isNullOrBlank()) "$activationCostValue + $costMinute" else costMinute
            }
            // A fixed rate shows only its debit. Every other type gets an empty cost.
            TariffModel.TariffType.FIXED -> rate.debit?.getValueFormatted(true) ?: ""
            else -> ""
        }
    }

    private fun getActivePriraLio(rate: RatesResponse, tariffType: TariffModel.TariffType): String {
        val costMinute = "${rate.debit?.value}/${rateUtil.checkPeriodMinute(context, rate.periodMinute)}" // данные не менять
        val activationCost = rate.activationCost
        // Uses the raw activation value rather than the formatted one. An empty string here drops
        // the start part below.
        val activationCostValue = if (isActiveSubscribe()) context.getString(R.string.price_rub, "0") else activationCost?.value?.toString() ?: ""
        return when (tariffType) {
            TariffModel.TariffType.PERMINUTE, TariffModel.TariffType.SUBSCRIPTION, TariffModel.TariffType.DAILY_PASS -> {
                if (activationCostValue.isNotBlank()) "$activationCostValue ${context.getString(R.string.active_ride_tariff_start)} + $costMinute" else costMinute
            }
            TariffModel.TariffType.FIXED -> context.getString(R.string.active_ride_tariff_fixed)
            else -> ""
        }
    }

    /**
     * Both the remote toggle and the user's activated plus subscription are required. Null
     * subscribe data counts as none.
     */
    private fun isActiveSubscribe() = mapInteractor.getSupportPlusSubscription().featureEnabled && (SessionInfoRepository.userSubscribes?.plusActivated() == true)

    private fun isSolteTiaFeatureEnabled(): Boolean {
        val featureData = configInteractor.getFeatureData("daily_pass")
        return GsonParser.parseSolteTiaFlagrEntityFromString(featureData).featureEnabled ?: false
    }
}
