package lorrodor

import android.app.Application
import app.lorrodor.ContentState
import app.lorrodor.LoadingState
import app.lorrodor.LorroDorViewModel
import app.lorrodor.PackageKind
import app.lorrodor.TariffPackagesEvent
import app.tariffmapping.LorroDorMapper
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorArgument
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorEntryPoint
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Buying a minute package with the card: the package sheet's view model, built from App's Koin
 * (its module and sheet are not in the build yet), lists the packages the stand-in server sells
 * with the user's card; buying the chosen one charges the card, and the server then holds it.
 */
@RunWith(RobolectricTestRunner::class)
class MinutePackageBuyTest {

    private val phone = "+79005553131"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun theChosenPackageIsBoughtWithTheCard() {
        GatewayStubServer.state.flags["minute_packets_config"] = mapOf("enabled" to true, "isPurchasingOn" to true)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val koin = GlobalContext.get()
        val city = GatewayStubServer.state.cities.first().id
        val viewModel = LorroDorViewModel(
            application = koin.get<Application>(),
            lorroDorInteractor = koin.get(),
            lorroDorMapper = LorroDorMapper(koin.get()),
            citiesRepository = koin.get(),
            cardInteractor = koin.get(),
            profileRepository = koin.get(),
            placesRepository = koin.get(),
            lorroDorArgument = LorroDorArgument("", "", "", false, null, LorroDorEntryPoint.START_RIDE, city),
            flagrConfigRepository = koin.get(),
            analyticsLogger = koin.get(),
            subscriptionInteractor = koin.get(),
            availableSubscriptionsMapper = koin.get(),
            encryptedSettingsRepository = koin.get(),
            dataStoreRepository = koin.get(),
        )

        viewModel.onEvent(TariffPackagesEvent.FetchTariffPackages())
        until("the packages and the card", { viewModel.uiState.value }) {
            viewModel.uiState.value.run { screenState == ContentState.CONTENT && selectedPackage != null && defaultCard !is CardViewData.NoCardViewData }
        }
        val chosen = viewModel.uiState.value.packages.last()
        viewModel.onEvent(TariffPackagesEvent.PeriodSelected(chosen))
        until("the package chosen") { viewModel.uiState.value.selectedPackage == chosen }

        viewModel.onEvent(TariffPackagesEvent.BuyPackageClicked(PackageKind.MinutesPackage))
        until("the package bought", { viewModel.uiState.value }) { viewModel.uiState.value.purchaseLoaderState == LoadingState.Success }
        assertEquals(listOf(chosen.minutePassId), GatewayStubServer.state.accounts.getValue(phone).minutePasses.map { it.pass.id })
    }
}
