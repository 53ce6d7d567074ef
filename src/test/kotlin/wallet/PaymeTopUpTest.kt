package wallet

import android.os.Looper
import app.result2.Result2
import app.subscription4.PaymentMethod
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payme.PaymeRepository
import payme.processing.ProcessingStatus
import payment.api.PaymentApi
import ru.altavan.data_payme.api.entity.PaymeStatusResponse
import ru.altavan.data_payme.api.entity.PaymeStatusResponse.PaymePaymentStatus
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeEvent
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeWalletProcessingViewModel

/** A Payme top-up (ElriVo processing screen) follows the invoice until Payme settles it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaymeTopUpTest {

    private fun processing(status: PaymePaymentStatus): Pair<PaymeWalletProcessingViewModel, List<PaymentResultReportRequest>> {
        val checked = mutableListOf<String>()
        val reports = mutableListOf<PaymentResultReportRequest>()
        val payme = fake<PaymeRepository>("checkPaymentStatus" to { args: Array<Any?> ->
            checked += args[0] as String
            Result2.Success(PaymeStatusResponse(status))
        })
        val payments = fake<PaymentApi>("reportPaymentResult" to { args: Array<Any?> ->
            reports += args[0] as PaymentResultReportRequest
            Result2.Success(Unit)
        })
        val viewModel = PaymeWalletProcessingViewModel(200, "https://payme.example/pay", "invoice-7", payme, payments)
        viewModel.onEvent(PaymeEvent.OnFetchData)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("invoice-7"), checked)
        return viewModel to reports
    }

    @Test
    fun paidInvoiceEndsInSuccessAndIsReported() {
        val (screen, reports) = processing(PaymePaymentStatus.FULFILLED)
        assertEquals(ProcessingStatus.SUCCESS, screen.uiState.value.processingStatus)
        assertEquals("200", screen.uiState.value.bonuses)
        assertEquals(true, reports.single().isSuccess)
        assertEquals(PaymentMethod.PAYME, reports.single().apsType)
    }

    @Test
    fun failedInvoiceEndsInFailure() {
        val (screen, reports) = processing(PaymePaymentStatus.FAILED)
        assertEquals(ProcessingStatus.FAIL, screen.uiState.value.processingStatus)
        assertEquals(false, reports.single().isSuccess)
    }
}
