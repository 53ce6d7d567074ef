/*
 * Declares one operation that starts a payment flow via a FragmentManager.
 */
package payment3

import androidx.fragment.app.FragmentManager
import entity.ObdetorArgument

interface PaymentLauncher {
    fun launch(fragmentManager: FragmentManager, obdetorArgument: ObdetorArgument)
}
