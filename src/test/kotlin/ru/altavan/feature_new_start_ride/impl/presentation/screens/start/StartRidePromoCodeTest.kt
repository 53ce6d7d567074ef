package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import android.app.Application
import android.os.Looper
import app.promocodes.PromoCodeRepository
import app.promocodes.PromoType
import cashback.CashbackCalculator
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ride.mapping.StartRideMapper
import ride.start.TransportRentStarter
import ru.altavan.base_cards.CardInteractor
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument

/**
 * Job: confirm the tariff with a promo code. The start ride sheet's promo block submits a code
 * (ApplyPromo), which the view model applies to the transport promo and keeps as selected; the
 * block's close button sends the selected code again, which takes it off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartRidePromoCodeTest {

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            Unit.takeIf { m.returnType == Object::class.java }
        } as T

    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    @Test
    fun aSubmittedCodeIsAppliedAndTheCloseButtonTakesItOff() {
        val app = RuntimeEnvironment.getApplication()
        val applied = mutableListOf<Pair<String, PromoType>>()
        val promos = Proxy.newProxyInstance(PromoCodeRepository::class.java.classLoader, arrayOf(PromoCodeRepository::class.java)) { _, m, args ->
            if (m.name == "applyPromoCode") applied += args[0] as String to args[1] as PromoType
            Unit
        } as PromoCodeRepository
        val mapper = StartRideMapper(fake(), CashbackCalculator(fake(), fake()))
        val vm = StartRideViewModel(
            fake(), StartRideArgument("rate", "123456"),
            TransportRentStarter(fake(), fake(), fake(), fake(), fake(), fake(), fake(), mapper, fake(), fake()),
            fake(), fake(), fake(), fake(), fake(), app, fake(), CardInteractor(app, fake(), fake()), fake(), fake(),
            promos, fake(), fake(), fake(), mapper, fake(),
        )

        vm.onEvent(StartRideEvent.ApplyPromo("SUMMER"))
        idle()
        assertEquals("SUMMER", vm.uiState.value.selectedPromocode)

        vm.onEvent(StartRideEvent.ApplyPromo(vm.uiState.value.selectedPromocode))
        idle()
        assertEquals("", vm.uiState.value.selectedPromocode)
        assertEquals(listOf("SUMMER" to PromoType.Transport, "" to PromoType.Transport), applied)
    }
}
