package lorrodor

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.lorrodor.ContentState
import app.lorrodor.LoadingState
import app.lorrodor.LorroDorViewModel
import app.result2.Result2
import app.resources2.ResourceIds
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import detailsScreen.presentation.screen.LorroDorDetailsBottomSheet
import java.time.Duration
import kotlinx.coroutines.runBlocking
import lorroDor.presentation.screen.LorroDorBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ride.mapping.StartRideMapper
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorDetailsArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.stubserver.GatewayStubServer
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

    private fun <T> Fragment.delegate(name: String): T =
        @Suppress("UNCHECKED_CAST") ((javaClass.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T)

    private fun semantics(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { semantics(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString() + children.joinToString { it.text() })

    private fun tap(what: String, view: () -> View, wait: Duration, match: (SemanticsNode) -> Boolean) =
        untilFound(what, step = wait) { semantics(view()).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && match(it) } }
            .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun theTappedPackageIsBoughtWithTheCardAndShowsAmongTheUsersPackages() {
        GatewayStubServer.state.flags["minute_packets_config"] = mapOf("enabled" to true, "isPurchasingOn" to true)
        val koin = GlobalContext.get()
        runBlocking { koin.get<ConfigsUpdater>().updateConfigs() }
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val city = GatewayStubServer.state.cities.first().id
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = koin.get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        var reported = false
        fragments.setFragmentResultListener("RESULT_MINUTE_PACKAGE", activity) { _, _ -> reported = true }
        ShadowChoreographer.setPaused(true)
        val wait = Duration.ofMillis(20)
        val router = koin.get<LorroDorRouter>()

        // As MelviVanScreen opens it on RideAction.OnLorroDorClicked.
        router.showLorroDor(fragments, LorroDorArgument("", "", "", true, null, LorroDorEntryPoint.TRANSPORT_SHEET, city))
        val sheet = untilFound("the package sheet", step = wait) { fragments.fragments.filterIsInstance<LorroDorBottomSheet>().firstOrNull { it.isResumed } }
        val viewModel = sheet.delegate<LorroDorViewModel>("viewModel")
        until("the packages and the card", { viewModel.uiState.value }, wait) {
            viewModel.uiState.value.run { screenState == ContentState.CONTENT && packages.isNotEmpty() && defaultCard !is CardViewData.NoCardViewData }
        }
        val chosen = viewModel.uiState.value.packages.last()
        tap("the package", { sheet.requireView() }, wait) { it.config.getOrNull(SemanticsProperties.TestTag) == "LorroDorItem${chosen.minutePassId}" }
        until("the package chosen", step = wait) { viewModel.uiState.value.selectedPackage == chosen }
        tap("the buy button", { sheet.requireView() }, wait) { it.text() == activity.getString(ResourceIds.buyPackage) }

        until("the package bought", { viewModel.uiState.value }, wait) { viewModel.uiState.value.purchaseLoaderState == LoadingState.Success }
        assertEquals(listOf(chosen.minutePassId), GatewayStubServer.state.accounts.getValue(phone).minutePasses.map { it.pass.id })
        tap("the purchase's done button", { sheet.requireView() }, wait) { it.text() == activity.getString(ResourceIds.successButtonText) }
        until("the sheet closed and the purchase reported", step = wait) { reported && !sheet.isAdded }

        // The start-ride screen lists the user's packages through the same interactor and mapper, and a tap opens the details.
        val mine = runBlocking { koin.get<LorroDorInteractor>().loadMyTariffPackages(city, true) } as Result2.Success
        val package_ = koin.get<StartRideMapper>().toLorroDorView(mine.data.entries!!.single())
        router.showDetails(fragments, LorroDorDetailsArgument("", "", package_))
        val details = untilFound("the details sheet", step = wait) { fragments.fragments.filterIsInstance<LorroDorDetailsBottomSheet>().firstOrNull { it.isResumed } }
        val detailsViewModel = details.delegate<PackageDetailsViewModel>("viewModel")
        until("the package's details", { detailsViewModel.uiState.value }, wait) { detailsViewModel.uiState.value.currentPackageDetails.minutePassId == chosen.minutePassId }
        assertEquals(chosen.minutes, detailsViewModel.uiState.value.currentPackageDetails.remainingMinutes)
    }
}
