/*
 * View model whose close exits the flow through the SDK navigator; reset does nothing.
 */
package ui.paysdk

import navigation.exitFlow
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel

internal class PaySdkViewModel :
    BaseViewModel(),
    PaySdkCallbacks {

    override fun close() {
        exitFlow(PaySdk.sdkComponent().navigator)
    }

    override fun reset() = Unit
}
