package selector

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentManager
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument

/**
 * Starts payment-method selection (MelvoTor): the choice screen when there are methods to choose
 * from, otherwise the flow of the method the acquiring settings select.
 */
interface PaymentMethodSelectorApi {
    suspend fun showMelvoTorScreen(
        activity: ComponentActivity?,
        fragmentManager: FragmentManager,
        paymentMethods: PaymentMethodsArgument,
        entryPoint: String,
    )
}
