package wallet

import android.app.Application
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.test.core.app.ApplicationProvider
import app.cards.CardsRepository
import app.datastore.AppDataStore
import app.result2.Result2
import app.subscription4.PaymentMethod
import app.velvitix.domain.PlacesRepository
import cashback.MtsCashbackRepository
import data.bonuses.BonusesApi
import data.qpay.QpayApi
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import payme.PaymeRepository
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_entities.ValueMoney
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_bonuses.api.entity.BonusesResponse
import ru.altavan.data_places.api.entity.PaymentOptionsResponse
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_qpay.api.entity.QpayPaymentResponse
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEffect
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel

/**
 * Topping the wallet up (ReplenishmentViewModel): the packets set the minimum, and a user without
 * a card pays with the server's top-up method, here QPay.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WalletTopUpTest {

    private val qpayAmounts = mutableListOf<Int>()

    private fun packet(cost: Int) = BonusesResponse.Bonus(
        name = "$cost", id = "p$cost",
        cost = ValueMoney(BigDecimal(cost), "mn-MN", cost * 100L, "$cost ₮", "$cost ₮", "$cost ₮"),
        bonusCharge = null, profit = null, emoji = null, default = false, hot = false,
    )

    private fun topUpScreen(): ReplenishmentViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val places = fake<PlacesRepository>(
            "getPaymentOptions" to Result2.Success(
                PaymentOptionsResponse(null, null, null, null, null, listOf(PaymentMethod.QPAY), null)
            )
        )
        val noCards = fake<CardsRepository>("getCards" to Result2.Error("no cards"))
        val qpay = fake<QpayApi>("createPayment" to { args: Array<Any?> ->
            qpayAmounts += args[0] as Int
            Result2.Success(QpayPaymentResponse("invoice-1", "https://qpay.example/invoice-1", null, null))
        })
        return ReplenishmentViewModel(
            fake<BonusesApi>("getBonuses" to Result2.Success(BonusesResponse(listOf(packet(500), packet(100))))),
            fake<AppDataStore>(),
            places,
            CardInteractor(app, noCards, places),
            qpay,
            fake<PaymeRepository>(),
            fake<MtsCashbackRepository>(),
            fake<Logger>(),
            fake<FlagrConfigRepository>(),
            fake<ProfileRepository>(),
        ).apply {
            onEvent(ReplenishmentEvent.OnFetchData)
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun ReplenishmentViewModel.enter(amount: String) {
        onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue(amount)))
        onEvent(ReplenishmentEvent.OnReplenish)
        idle()
    }

    private fun ReplenishmentViewModel.nextEffect() = runBlocking { withTimeoutOrNull(500) { sideEffects.first() } }

    @Test
    fun qpayTopUpCreatesTheInvoiceAndOpensItsProcessing() {
        val screen = topUpScreen()
        assertEquals(PaymentMethod.QPAY, screen.uiState.value.selectedAps)

        screen.enter("150")

        assertEquals(listOf(150), qpayAmounts)
        assertEquals(
            ReplenishmentEffect.OnQpayReplenish(150, "https://qpay.example/invoice-1", "invoice-1"),
            screen.nextEffect()
        )
    }

    @Test
    fun topUpBelowTheCheapestPacketIsRefused() {
        val screen = topUpScreen()

        screen.enter("50")

        assertEquals("100", screen.uiState.value.minimalValueString)
        assertTrue(screen.uiState.value.isSmallValue)
        assertTrue(qpayAmounts.isEmpty())
        assertNull(screen.nextEffect())
    }
}
