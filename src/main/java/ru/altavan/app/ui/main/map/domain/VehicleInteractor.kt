/*
 * Contract for deriving a vehicle type from its number, a tariff type from rates, and a colour
 * label from charge percent.
 */
package ru.altavan.app.ui.main.map.domain

import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.ui.main.map.adapter.TariffModel

interface VehicleInteractor {

    fun typeFromNumber(number: String): VehicleType

    fun resolveTariffType(rate: RatesResponse): TariffModel.TariffType

    fun resolveChargeLvl(percent: Int): String
}
