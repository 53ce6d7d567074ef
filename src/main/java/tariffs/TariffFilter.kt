/*
 * Suspending contract: filter a tariff list, and check a possibly null order type.
 */
package tariffs

import ru.altavan.base_tariffs.api.entity.TariffModel

interface TariffFilter {

    suspend fun filterTariffs(tariffs: List<TariffModel>): List<TariffModel>

    suspend fun isTariffAllowed(
        currentOrderType: String?
    ): Boolean
}
