/*
 * Contract for showing a payment screen for a given pay type.
 */
package app.payment3

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_pay.api.PayType

interface PaymentLauncher {
    fun show(fragmentManager: FragmentManager, payType: PayType)
}
