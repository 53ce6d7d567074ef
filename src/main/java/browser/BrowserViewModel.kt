/*
 * Holds the URL for a browser screen and picks the SDK screen that follows it. onStart copies the
 * provider's url into LiveData. openNextScreen maps the provider's PaymentScreen value to one
 * navigator call.
 */
package browser

import androidx.lifecycle.MutableLiveData
import data.share.ShareInfoProvider
import app.payment.model.PaymentScreen
import ru.telvolin.paysdk.PaySdk
import ui.base.BaseViewModel

public class BrowserViewModel(
    private val browserUseCase: ShareInfoProvider
) : BaseViewModel(), BrowserContract {

    private val url = MutableLiveData<String>()

    override fun openNextScreen() {

        // The provider is read again on every call, so the destination follows its current value
        // rather than one captured at start.
        when (browserUseCase.getShareInfo()) {
            PaymentScreen.PAYMENT -> PaySdk.instance.navigator.openPay(null)
            PaymentScreen.RESULT -> PaySdk.instance.navigator.openResult()
            PaymentScreen.LEWIS -> PaySdk.instance.navigator.openLewisRefill()
            PaymentScreen.PAYMENT_TOOLS -> PaySdk.instance.navigator.openPelneNia(null)
        }
    }

    override fun getUrlData(): MutableLiveData<String> {
        return url
    }

    /**
     * The LiveData holds no value until this runs, so observers see no URL before onStart.
     */
    override fun onStart() {
        url.value = browserUseCase.url
    }
}
