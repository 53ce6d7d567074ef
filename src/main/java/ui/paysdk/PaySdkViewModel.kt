package ui.paysdk

import app.navigation3.trackEvent
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel

internal class PaySdkViewModel :
    BaseViewModel(),
    PaySdkCallbacks {

    /**
     * Leaves the flow through the SDK component's navigator.
     */
    override fun close() {
        PaySdk.instance.navigator.trackEvent()
    }

    /**
     * Nothing to reset here.
     */
    override fun reset() = Unit
}
