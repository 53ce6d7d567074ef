package lorrodor

import android.os.Looper
import app.lorrodor.LoadingState
import app.result2.Result2
import app.resources2.ResourceIds
import detailsScreen.presentation.screen.LorroDorDetailsBottomSheet
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ride.mapping.StartRideMapper
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.stubserver.GatewayStubServer
import tariff.details.LorroDorDetailsState
import tariff.details.PackageDetailsViewModel
import tariffRouting.LorroDorRouter
import tariffpackages.LorroDorInteractor
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Buying a minute package as the vehicle sheet opens it: App's LorroDorRouter shows the package sheet
 * with the packages the stand-in server sells and the user's card; a tap on a package and on the buy
 * button charges the card, the sheet shows the purchase done and its close reports the package bought
 * to the opener; the user's package, as the start-ride screen lists it, then opens in its details sheet.
 */
@RunWith(RobolectricTestRunner::class)
class MinutePackageBuyTest {

    private val phone = "+79005553131"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun theTappedPackageIsBoughtWithTheCardAndShowsAmongTheUsersPackages() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = containerActivity(mapOf("minute_packets_config" to mapOf("enabled" to true, "isPurchasingOn" to true)))
        val koin = GlobalContext.get()
        val city = GatewayStubServer.state.cities.first().id
        val fragments = activity.supportFragmentManager
        var reported = false
        fragments.setFragmentResultListener("RESULT_MINUTE_PACKAGE", activity) { _, _ -> reported = true }

        val (sheet, viewModel) = openPackageSheet(activity) { it.defaultCard !is CardViewData.NoCardViewData }
        val chosen = viewModel.uiState.value.packages.last()
        buy(sheet, viewModel, chosen.minutePassId)

        until("the package bought", { viewModel.uiState.value }, step) { viewModel.uiState.value.purchaseLoaderState == LoadingState.Success }
        assertEquals(listOf(chosen.minutePassId), GatewayStubServer.state.accounts.getValue(phone).minutePasses.map { it.pass.id })
        tap("the purchase's done button", { sheet.requireView() }) { it.text() == activity.getString(ResourceIds.successButtonText) }
        until("the sheet closed and the purchase reported", step = step) { reported && !sheet.isAdded }

        // The start-ride screen lists the user's packages through the same interactor and mapper, and a tap opens the details.
        val mine = runBlocking { koin.get<LorroDorInteractor>().loadMyTariffPackages(city, true) } as Result2.Success
        val package_ = koin.get<StartRideMapper>().toLorroDorView(mine.data.entries!!.single())
        koin.get<LorroDorRouter>().showDetails(fragments, LorroDorDetailsArgument("", "", package_))
        val details = untilFound("the details sheet", step = step) { fragments.fragments.filterIsInstance<LorroDorDetailsBottomSheet>().firstOrNull { it.isResumed } }
        val detailsViewModel = details.delegate<PackageDetailsViewModel>("viewModel")
        until("the package's details", { detailsViewModel.uiState.value }, step) { detailsViewModel.uiState.value.currentPackageDetails.minutePassId == chosen.minutePassId }
        assertEquals(chosen.minutes, detailsViewModel.uiState.value.currentPackageDetails.remainingMinutes)

        // With the gateway unreachable, a city that the app has not cached can't be looked up: the details stay unloaded.
        val uncaught = AtomicReference<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> if (thread == Looper.getMainLooper().thread) uncaught.compareAndSet(null, e) }
        val url = System.getProperty(GatewayStubServer.URL_PROPERTY)
        GatewayStubServer.stop()
        System.setProperty(GatewayStubServer.URL_PROPERTY, url)
        koin.get<LorroDorRouter>().showDetails(fragments, LorroDorDetailsArgument("", "", package_.copy(availableCities = listOf("city-not-cached"))))
        val unloaded = untilFound("the second details sheet", step = step) { fragments.fragments.filterIsInstance<LorroDorDetailsBottomSheet>().lastOrNull { it.isResumed && it !== details } }
        val unloadedViewModel = unloaded.delegate<PackageDetailsViewModel>("viewModel")
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(step); Thread.sleep(20) }
        assertEquals(null, uncaught.get())
        assertEquals(LorroDorDetailsState().currentPackageDetails, unloadedViewModel.uiState.value.currentPackageDetails)
    }
}
