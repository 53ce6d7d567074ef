package map

import androidx.fragment.app.FragmentActivity
import app.sheet3.DradaBexViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import parking.sheet.DradaBexNavigator
import ru.altavan.feature_main_screen.parking_sheet.impl.entity.Tab
import testsupport.SignedIn
import testsupport.until

/**
 * A parking's sheet as the main screen opens it (the ShownDradaBex effect) through the app's
 * DradaBexNavigator (App's Koin graph): it loads the parking's vehicles from the stand-in gateway,
 * split into scooter and bike tabs, and is dismissed.
 */
@RunWith(RobolectricTestRunner::class)
class ParkingSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551199")

    @Test
    fun aParkingsSheetListsItsScootersAndBikesFromTheGatewayAndIsDismissed() {
        val fragments = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val navigator = GlobalContext.get().get<DradaBexNavigator>()

        navigator.showDradaBex(fragments, android.R.id.content, "p-moscow-1", 55.7575, 37.6130, false)
        fragments.executePendingTransactions()
        val sheet = fragments.findFragmentByTag("parking_sheet_tag")!!
        val viewModel = sheet.viewModelStore.keys().map { sheet.viewModelStore[it] }.filterIsInstance<DradaBexViewModel>().single()
        until("the parking") { viewModel.uiState.value.tabs.isNotEmpty() }

        val state = viewModel.uiState.value
        assertEquals("Tverskaya 1", state.description)
        assertEquals(2, state.transportsCount)
        assertEquals(listOf("100006"), (state.tabs[0] as Tab.Scooters).scooters.map { it.rawIdentifier })
        assertEquals(listOf("200001"), (state.tabs[1] as Tab.Bikes).bikes.map { it.rawIdentifier })

        navigator.dismissSheet(fragments)
        fragments.executePendingTransactions()
        assertNull(fragments.findFragmentByTag("parking_sheet_tag"))
    }
}
