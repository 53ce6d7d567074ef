package map

import config.ConfigsUpdater
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import ru.altavan.stubserver.GatewayStubServer
import tariffs.TariffFilter
import testsupport.SignedIn
import testsupport.offMain

/**
 * The order of the vehicle sheet's tariff tiles (the TariffFilter of App's Koin): with no order in the flag service, a
 * rider without a subscription on the gateway gets the per-minute tiles first and booking last; the flag's order sorts
 * the tiles, drops the kinds it does not list and refuses a ride started on such a kind.
 */
@RunWith(RobolectricTestRunner::class)
class TariffCarouselTest {

    @get:Rule
    val signedIn = SignedIn("+79005557711")

    @Test
    fun theFlagsOrderSortsTheTilesAndDropsUnlistedKinds() {
        val tiles = listOf(TariffType.FIXED, TariffType.PERMINUTE, TariffType.BOOKING, TariffType.SUBSCRIPTION).map {
            TariffModel(null, it.name, "", it, vehicleSolteTiaView = null, customerSolteTiaView = null, subscriptionType = null)
        }
        assertEquals(
            listOf(TariffType.PERMINUTE, TariffType.SUBSCRIPTION, TariffType.FIXED, TariffType.BOOKING),
            offMain { filter().filterTariffs(tiles) }.map { it.tariffType },
        )

        GatewayStubServer.state.flags["tariffs_order_config"] = mapOf("isEnabled" to true, "order" to listOf("booking", "PERMINUTE", "unknown"))
        offMain { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        val ordered = filter()
        assertEquals(
            listOf(TariffType.BOOKING, TariffType.PERMINUTE, TariffType.SUBSCRIPTION),
            offMain { ordered.filterTariffs(tiles) }.map { it.tariffType },
        )
        assertEquals(false to true, offMain { ordered.isTariffAllowed("START_FIXED") to ordered.isTariffAllowed("START_PERMINUTE") })
    }

    /** A new filter, as the sheet's tariff list gets one (it keeps the order it first reads). */
    private fun filter() = GlobalContext.get().get<TariffFilter>()
}
