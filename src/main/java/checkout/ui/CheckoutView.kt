package checkout.ui

import androidx.lifecycle.z_2
import payment5.SimplePaymentMethods
import app.ui.model.BannerItem
import app.ui.model.ContentState
import app.payment.model4.MiniWidgetInitOptions

/**
 * Screen contract. The z_2 getters expose streams the UI observes. The rest are lifecycle and
 * click callbacks.
 */
internal interface CheckoutView {

    fun onPayClicked()
    fun onCancelClicked()
    fun getScreenState(): z_2<ContentState>
    fun clearSharedData()
    fun trackPaymentShown()
    fun setInitOptions(initOptions: MiniWidgetInitOptions)
    fun onWidgetShown()
    fun onDetach()
    fun onResume()
    fun getWidgetEvent(): z_2<SimplePaymentMethods?>
    fun onWidgetClosed()
    fun onMoreClicked()
    fun getPaymentInfo(): z_2<BannerItem>
    fun emitWidgetEvent()
    fun getLoadingState(): z_2<Boolean>
    fun onPaymentConfirmed()
    fun onPaymentCancelled()
}
