package wallet

import android.os.Looper
import cashback.MtsCashbackRepository
import cashbackmodel.MtsDrareLixScreenViewModel
import cashbackmodel.MtsDrareLixStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import result.Result
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayResponse
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayResponse.MtsCashbackPayStatus

/** Topping the wallet up from the MTS cashback balance (MtsDrareLix processing screen). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MtsCashbackTopUpTest {

    private fun processing(reply: Result<MtsCashbackPayResponse>): Pair<MtsDrareLixScreenViewModel, List<Double>> {
        val paid = mutableListOf<Double>()
        val repository = fake<MtsCashbackRepository>("cashbackPay" to { args: Array<Any?> -> paid += args[0] as Double; reply })
        val viewModel = MtsDrareLixScreenViewModel(300, repository)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel to paid
    }

    @Test
    fun cashbackPaymentOfTheAmountSucceeds() {
        val (screen, paid) = processing(Result.Success(MtsCashbackPayResponse(MtsCashbackPayStatus.SUCCESS)))
        assertEquals(listOf(300.0), paid)
        assertEquals(MtsDrareLixStatus.SUCCESS, screen.uiState.value.status)
        assertEquals(300, screen.uiState.value.amount)
    }

    @Test
    fun refusedOrFailedCashbackPaymentShowsTheFailure() {
        assertEquals(MtsDrareLixStatus.FAILED, processing(Result.Success(MtsCashbackPayResponse(MtsCashbackPayStatus.FAILED))).first.uiState.value.status)
        assertEquals(MtsDrareLixStatus.FAILED, processing(Result.Error("not enough cashback")).first.uiState.value.status)
    }
}
