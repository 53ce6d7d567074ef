package ru.altavan.feature_main_screen.pb_station.impl.presentation.info

import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pb.station.loader.SollaTraInfoView
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn

/**
 * Rule: a closed station. A station with no opening hours today (only tomorrow's, Moscow time) opens its sheet with
 * the gateway's closed warning under the card (in place of the guide), the day and time it opens, and the alarm on.
 */
@RunWith(RobolectricTestRunner::class)
class ClosedStationSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551278")

    private val step = Duration.ofMillis(20)

    @Test
    fun aClosedStationsSheetShowsTheClosedWarningAndWhenItOpens() {
        val tomorrow = LocalDate.now(ZoneId.of("Europe/Moscow")).plusDays(1).dayOfWeek
        synchronized(GatewayStubServer.state) { GatewayStubServer.state.stations.first { it.id == "st-moscow-2" }.hours = mapOf(tomorrow to "09:00-21:00") }

        val info = openStationSheet("st-moscow-2", step).second.container.stateFlow.value.sollaTraInfoView
        assertTrue(info.stationStatus is SollaTraInfoView.Status.Warning)
        assertEquals("Closed now", info.subtitle)
        assertEquals("Closed until ${tomorrow.getDisplayName(TextStyle.SHORT, Locale.US)} 09:00", info.description)
        assertTrue(info.alarmEnabled)
        assertEquals(1, info.powerbankCount)
    }
}
