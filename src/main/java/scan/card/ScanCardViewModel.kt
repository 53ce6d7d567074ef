/*
 * Takes a scanned card, saves its number and expiry date, reports the loading-finished event, then
 * leaves through the same navigator call as cancelling.
 */
package scan.card

import app.analytics.events.PaymentView2
import app.card.CardDataSaver
import app.navigation3.trackEvent
import cardscan.Card
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel

internal class ScanCardViewModel(private val scanCardFragmentUseCase: CardDataSaver,
                                 private val analyticsUseCase: PaymentView2) : BaseViewModel(), ScanCardContract {


    override fun onCardScanned(card: Card) {
        // A missing number or expiry date is saved as an empty string, not null.
        val number = card.number().orEmpty()
        val date = card.expiryDate().orEmpty()
        scanCardFragmentUseCase.saveCardData(number, date)
        analyticsUseCase.onLoadingFinished()
        // Reuses the cancel path, so a successful scan and a cancel end with the same navigation
        // call.
        onCancel()
    }

    override fun onCancel() {
        PaySdk.instance.navigator.trackEvent()
    }
}
