package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import app.promocodes.PromoCodeRepository
import app.promocodes.PromoType
import app.transport2.TransportRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_new_start_ride_impl.presentation.entity.StartRideScreenState
import testsupport.SignedIn
import testsupport.until

/**
 * Job: confirm the tariff with a promo code. The start ride sheet's view model (StartRideModule's, with the sheet's
 * argument) lists the user's discount codes from the stand-in; the promo block submits one (ApplyPromo), which becomes
 * the selected code (the one the order sends) and the transport code in App's PromoCodeRepository; the block's close
 * button sends the selected code again, which takes it off.
 */
@RunWith(RobolectricTestRunner::class)
class StartRidePromoCodeTest {

    @get:Rule
    val signedIn = SignedIn("+79005556308")

    @Test
    fun aSubmittedCodeIsAppliedAndTheCloseButtonTakesItOff() {
        signedIn.user.call("POST", "api/v1/profile/promocode", """{"promoCode":"RIDE15"}""")
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        val sheet = GlobalContext.get().get<StartRideViewModel> { parametersOf(StartRideArgument("rate-scooter", "100001")) }
        sheet.onEvent(StartRideEvent.Init)
        until("the sheet's codes", { sheet.uiState.value }) {
            sheet.uiState.value.screenState == StartRideScreenState.DEFAULT && sheet.uiState.value.evtaTec.isNotEmpty()
        }
        val promos = GlobalContext.get().get<PromoCodeRepository>()
        fun selected() = runBlocking { promos.getTypeDescription(PromoType.Transport) }

        sheet.onEvent(StartRideEvent.ApplyPromo("RIDE15"))
        until("the code selected", { sheet.uiState.value.selectedPromocode }) { sheet.uiState.value.selectedPromocode == "RIDE15" }
        assertEquals("RIDE15", selected())

        sheet.onEvent(StartRideEvent.ApplyPromo(sheet.uiState.value.selectedPromocode))
        until("the code taken off", { sheet.uiState.value.selectedPromocode }) { sheet.uiState.value.selectedPromocode == "" }
        assertEquals("", selected())
    }
}
