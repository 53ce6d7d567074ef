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

    /**
     * Each PaymentScreen value from the provider maps to exactly one navigator call on the current
     * PaySdk instance.
     */
    override fun openNextScreen() {

        when (browserUseCase.getNextScreen()) {
            PaymentScreen.PAYMENT -> PaySdk.instance.navigator.openPayment()
            PaymentScreen.RESULT -> PaySdk.instance.navigator.showResult()
            PaymentScreen.LEWIS -> PaySdk.instance.navigator.showLewis()
            PaymentScreen.PAYMENT_TOOLS -> PaySdk.instance.navigator.openPelneNia()
        }
    }

    /**
     * Returns the mutable instance, so holders of this reference can also write the URL.
     */
    override fun getUrlData(): MutableLiveData<String> {
        return url
    }

    override fun onStart() {
        // LiveData.value must be set on the main thread, so onStart must be called from there.
        url.value = browserUseCase.getUrl()
    }
}
