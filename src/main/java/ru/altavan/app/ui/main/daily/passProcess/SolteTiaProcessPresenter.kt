/*
 * Runs a single pass purchase when the screen starts and maps its outcome to the view. init binds
 * the view and launches the purchase in the supplied scope. The purchase shows loading, picks the
 * first available pass and the default card, buys it and shows the formatted price, or otherwise
 * shows failure. The recorded state and receipt then decide what the button and the receipt link
 * do.
 */
package ru.altavan.app.ui.main.daily.passProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.ui.main.daily.container.DailyContainerContract
import ru.altavan.app.ui.main.daily.passProcess.SolteTiaProcessContract.ResultState
import ru.altavan.app.utils.managers.BankCardManager

class SolteTiaProcessPresenter(
    private val view: SolteTiaProcessContract.View,
    private val bankCardManager: BankCardManager,
    private val solteTiaInteractor: SolteTiaInteractor,
    private val router: DailyContainerContract.Router,
    coroutineScope: CoroutineScope
) : SolteTiaProcessContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Starts as LOADING, so button clicks are ignored until the purchase finishes.
     */
    private var state = ResultState.LOADING
    private var receipt = ""

    override fun init(cityId: String?) {
        view.init(this)

        processPayment(cityId)
    }

    private fun processPayment(cityId: String?) {
        state = ResultState.LOADING
        launch {
            try {
                view.showLoadingState()
                // A null city id skips every call and goes straight to the fail state.
                cityId?.let {
                    val pass = solteTiaInteractor.getFirstAvailableSolteTia(cityId, true)
                    val card = bankCardManager.getDefaultCard()
                    // A missing pass or card passes null ids on. An empty price-period list makes
                    // first() throw, which ends in the fail state through the catch below.
                    val result = solteTiaInteractor.buySolteTia(
                        cardId = card?.id,
                        solteTiaId = pass?.id,
                        daysPeriod = pass?.pricePeriods?.first()?.periodDays
                    )
                    state = ResultState.SUCCESS
                    receipt = result.receipt.orEmpty()
                    view.showSuccessState(result.solteTiaPricePeriod?.price?.getValueFormatted().orEmpty())
                } ?: run {
                    state = ResultState.FAIL
                    view.showFailState()
                }
            } catch (exception: Exception) {
                processError(exception)
            }
        }
    }

    override fun onButtonClicked() {
        when (state) {
            ResultState.FAIL -> router.onBackPressed()
            ResultState.SUCCESS -> router.finish()
            else -> {
            }
        }
    }

    override fun onReceiptClicked() {
        router.showReceipt("${SolteTiaProcessPresenter.RECEIPT_URL}$receipt")
    }

    private fun processError(exception: Throwable) {
        state = ResultState.FAIL
        view.showFailState()
    }

    companion object {
        private const val RECEIPT_URL = "https://receipts.ru/"
    }
}
