/*
 * A view model that implements the scan callback and sends a tracking event through the PaySdk
 * navigator on each scan.
 */
package app.scancard

import app.analytics.events.PaymentView2
import app.card.CardDataSaver
import app.navigation3.trackEvent
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel

class ScanCardViewModel(
    private val scanCardFragmentUseCase: CardDataSaver,
    private val analyticsUseCase: PaymentView2
) : BaseViewModel(), ScanCardCallback {
    override fun onScanned() {
        PaySdk.getInstance().getNavigator().trackEvent()
    }
}
