/*
 * Walks the real screens. The map's scooter tariff tap opens the start ride sheet, and the test
 * waits until it is resumed and slid into place. It then clicks the insurance info link by its
 * visible text through Compose semantics, and does the same on the insurance sheet. Each sheet's
 * view model is taken from its fragment's lazy delegate so its uiState can be checked.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import map.tapScooterTariff
import insurance.promo.InsurancePromoViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import resources.R
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideBottomSheet
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideViewModel
import ru.altavan.feature_new_start_ride_impl.presentation.entity.StartRideScreenState
import testsupport.SignedIn
import testsupport.semantics
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * Job: the ride insurance's information. On the start ride sheet of a scooter, the insurance block's info link opens
 * the insurance sheet with the rate's insurance cost; its positive button turns the insurance on for the ride.
 */
@RunWith(RobolectricTestRunner::class)
class InsuranceInfoTest {

    @get:Rule
    val signedIn = SignedIn("+79005551953")

    private val step = Duration.ofMillis(20)

    @Test
    fun theInfoLinkShowsTheInsuranceAndItsButtonTurnsItOn() {
        // Models are loaded through App's TransportRepository, forced by true, before the map is
        // opened.
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val main = tapScooterTariff(step).first
        val fragments = main.requireActivity().supportFragmentManager

        // singleOrNull keeps waiting while there is no sheet or more than one, and takeIf keeps
        // waiting while the sheet is not yet resumed.
        val start = untilFound("the start ride sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<StartRideBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        val ride = start.model<StartRideViewModel>()
        // currentRate and its insuranceCost are read later, so the rates must be loaded and the
        // state must be DEFAULT first.
        until("the rates", { ride.uiState.value }, step) { ride.uiState.value.screenState == StartRideScreenState.DEFAULT && ride.uiState.value.rates.isNotEmpty() }
        shown(start)
        click(start, main.getString(R.string.insuranceInfoTitle))

        val info = untilFound("the insurance sheet", { fragments.fragments }, step) { fragments.fragments.filterIsInstance<InsurancePromoBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        shown(info)
        assertEquals(ride.uiState.value.currentRate!!.insuranceCost, info.model<InsurancePromoViewModel>().uiState.value.cost)
        click(info, main.getString(R.string.insurance_promo_positive_button_container))
        until("the insurance on", { ride.uiState.value.isInsuranceEnabled }, step) { ride.uiState.value.isInsuranceEnabled }
    }

    /**
     * Reads the private viewModel$delegate field and takes its Lazy value, which creates the model
     * if the fragment has not yet done so; the cast to T is unchecked.
     */
    private inline fun <reified T> Fragment.model(): T =
        (javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    /**
     * A sheet counts as shown when its bottom_container is visible and its translationY is 0, so a
     * click never lands mid-slide; a missing view or container gives null, which == true turns
     * into false.
     */
    private fun shown(sheet: Fragment) = until("${sheet.javaClass.simpleName} shown", { sheet.view }, step) {
        sheet.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
    }

    /**
     * Polls for the first clickable semantics node whose subtree shows the text, reporting the
     * view's texts while it waits, then runs that node's OnClick action.
     */
    private fun click(sheet: Fragment, text: String) = untilFound("'$text'", { texts(sheet.requireView()) }, step) {
        semantics(sheet.requireView()).firstOrNull { SemanticsActions.OnClick in it.config && it.shows(text) }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Matches the node's own Text entries or any descendant's, so a clickable row whose label sits
     * in a child still matches; a node without Text counts as showing nothing.
     */
    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.shows(text) }
}
