package checkout.ui

import androidx.lifecycle.LiveData
import payment5.SimplePaymentMethods
import app.ui.model.BannerItem
import app.ui.model.ContentState
import app.payment.model4.MiniWidgetInitOptions

/**
 * Screen contract. The LiveData getters expose streams the UI observes. The rest are lifecycle and
 * click callbacks.
 */
internal interface CheckoutView {

    fun onPayClicked()
    fun onCancelClicked()
    fun getScreenState(): LiveData<ContentState>
    fun clearSharedData()
    fun trackPaymentShown()
    fun setInitOptions(initOptions: MiniWidgetInitOptions)
    fun onWidgetShown()
    fun onDetach()
    fun onResume()
    fun getWidgetEvent(): LiveData<SimplePaymentMethods?>
    fun onWidgetClosed()
    fun onMoreClicked()
    fun getPaymentInfo(): LiveData<BannerItem>
    fun emitWidgetEvent()
    fun getLoadingState(): LiveData<Boolean>
    fun onPaymentConfirmed()
    fun onPaymentCancelled()
}
