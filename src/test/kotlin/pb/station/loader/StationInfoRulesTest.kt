package pb.station.loader

import app.auth2.AuthRepository
import app.config.DesignSystem
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.data_powerbank.api.entity.PowerStationResponse.Data
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import testsupport.SignedIn

/**
 * The station sheet's rules (App's PowerStationInfoMapper) for a closed station with a partner's offer: the warning
 * wins over the promo, whose card stays behind it with the offer's images under the files' address; a Plus
 * subscriber's first tariff with a subscription discount takes the Plus style.
 */
@RunWith(RobolectricTestRunner::class)
class StationInfoRulesTest {

    @get:Rule
    val signedIn = SignedIn("+79005556311")

    @Test
    fun aClosedStationShowsItsWarningAndKeepsTheOfferBehindIt() = runBlocking {
        val closed = Data(
            number = "PB0009", address = "arbat 10", name = "Mall",
            rates = listOf(Data.RateResponse(listOf(Data.RateResponse.RateItemResponse(null, "min", true, true, 10)), "r1", null, null, 1)),
            slots = 2, devices = 0, guide = "By the entrance", photoUrls = null,
            scheduleStatus = Data.ScheduleStatus("Opens at 10:00", true), tip = null, modelId = null, working = false, isOnline = true,
            schedule = null,
            externalOffer = Data.ExternalOffer("Any drink", "Coffee", "Free coffee", null, null, "/i.png", "e1"),
            location = null,
            warningStatus = Data.WarningStatus("The station is closed", Data.WarningStatus.Type.Closed),
        )

        val info = GlobalContext.get().get<PowerStationInfoMapper>().toStationInfo(closed, null, SubscriptionTier.PLUS, true)

        assertEquals(SollaTraInfoView.Status.Warning(DesignSystem.current.colors.warningColors.closed, "The station is closed"), info.stationStatus)
        val files = GlobalContext.get().get<AuthRepository>().getFileBaseUrl()
        assertEquals(SollaTraInfoView.Offer("Coffee", "$files/i.png", SollaTraOffer(null, "Free coffee", "Any drink", "e1")), info.offer)
        assertEquals(TariffItem.ItemStyle.PLUS, info.tariffItems.single().itemStyle)
    }
}
