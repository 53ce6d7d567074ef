package pb.station.loader

import android.app.Application
import app.auth2.AuthRepository
import app.config.DesignSystem
import app.subscription4.SubscriptionTier
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.data_powerbank.api.entity.PowerStationResponse.Data
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer

/** The station sheet's rules for a closed station: the warning wins over the promo, which moves behind it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StationInfoRulesTest {

    private val files = object : AuthRepository {
        override fun setLoggedIn(isLoggedIn: Boolean) = Unit
        override suspend fun getApiHosts() = listOf("http://gw/")
        override suspend fun getBaseUrl() = "http://gw/"
        override suspend fun getFileBaseUrl() = "http://files"
        override suspend fun updateWebSocketUrl() = Unit
    }

    @Test
    fun aClosedStationShowsItsWarningAndKeepsTheOfferBehindIt() {
        val closed = Data(
            number = "PB0009", address = "arbat 10", name = "Mall",
            rates = listOf(Data.RateResponse(listOf(Data.RateResponse.RateItemResponse(null, "min", true, true, 10)), "r1", null, null, 1)),
            slots = 2, devices = 0, guide = "By the entrance", photoUrls = null,
            scheduleStatus = Data.ScheduleStatus("Opens at 10:00", true), tip = null, modelId = null, working = false, isOnline = true,
            schedule = listOf(Data.ScheduleItem("Mon", "10:00-22:00", null, true, false)),
            externalOffer = Data.ExternalOffer("Any drink", "Coffee", "Free coffee", null, null, "/i.png", "e1"),
            location = Data.MapCoordinatesResponse(0.0, 0.0),
            warningStatus = Data.WarningStatus("The station is closed", Data.WarningStatus.Type.Closed),
        )

        val info = runBlocking { PowerStationInfoMapper(files).toStationInfo(closed, null, SubscriptionTier.PLUS, true) }

        assertEquals(SollaTraInfoView.Status.Warning(DesignSystem.current.colors.warningColors.closed, "The station is closed"), info.stationStatus)
        assertEquals("The station is closed", info.subtitle)
        assertEquals(SollaTraInfoView.Offer("Coffee", "http://files/i.png", SollaTraOffer(null, "Free coffee", "Any drink", "e1")), info.offer)
        assertEquals("Mall \u2022 arbat 10", info.title)
        assertEquals("Arbat 10", info.address)
        assertEquals("Opens at 10:00", info.description)
        assertEquals(true, info.alarmEnabled)
        assertFalse(info.onlineStatus)
        assertNull(info.coordinates)
        assertEquals(TariffItem.ItemStyle.PLUS, info.tariffItems.single().itemStyle)
        assertEquals(listOf("Mon"), info.timetable!!.timetable.map { it.dayName })
    }
}
