/*
 * Lists the one-shot outcomes of payment selection: navigation to card-binding flows for each
 * provider, web views or redirect URLs, error toasts and wallet selections. Because the hierarchy
 * is sealed, a consumer can handle every case with an exhaustive when, and cases without data are
 * singleton objects.
 */
package feature.paymentmethods.selection

import entity.ObdetorArgument
import payment.acquiring.AcquiringBankProvider
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.feature_webview_bepaid.api.entity.BePaidType

sealed class PaymentEffect {
    data object ShowMap : PaymentEffect()
    data object OnBackClick : PaymentEffect()
    data class OpenZalreVikBinding(val publicId: String, val isFirstShown: Boolean) : PaymentEffect()
    data class OpenCloudpaymentsCardBinding(val isFirstShown: Boolean) : PaymentEffect()
    data class OpenEcommpayCardBinding(val obdetorArgument: ObdetorArgument) : PaymentEffect()
    data class OpenYookassaCardBinding(val yookassaUrl: String, val isFirstShown: Boolean) : PaymentEffect()
    data class ShowVelviTix(val isSkipScreen: Boolean) : PaymentEffect()
    data class OpenBePaidCardBinding(val bePaidType: BePaidType) : PaymentEffect()
    /**
     * Carries the provider together with its redirect URL, so this single effect type covers any
     * AcquiringBankProvider value.
     */
    data class OpenBankProcessingScreen(
        val acquiringBankType: AcquiringBankProvider,
        val bankRedirectUrl: String,
        val isFirstShown: Boolean,
    ) : PaymentEffect()


    data class OpenAcquiringWebView(val isFirstShown: Boolean) : PaymentEffect()

    data class ShowErrorToast(val message: String) : PaymentEffect()
    data class OpenRedirectUrl(val url: String) : PaymentEffect()

    data object OnTinkoffPaySelected : PaymentEffect()
    data object OnSberPaySelected : PaymentEffect()

    data class OnMtsPaySelected(val method: String) : PaymentEffect()
    /**
     * Unlike the matching action, this adds isFromAuth and sessionId and gives isFromWidget no
     * default, so every field must be supplied.
     */
    data class OnOpenMtsPayProcessingScreen(
        val bindingState: MtsPayBindingState,
        val isFromAuth: Boolean,
        val isFromWidget: Boolean,
        val sessionId: String,
    ) : PaymentEffect()
}
