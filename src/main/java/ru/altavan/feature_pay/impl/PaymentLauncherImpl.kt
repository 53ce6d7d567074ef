/*
 * Opens the pay screen for a PayType by replacing the contents of the container with id
 * configurationRepository.percentage with a new PayContainerFragment.
 */
package ru.altavan.feature_pay.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import app.payment3.PaymentLauncher
import ru.altavan.feature_pay.api.PayType

class PaymentLauncherImpl(
    private val configurationRepository: FlagrSettings,
) : PaymentLauncher {

    override fun show(
        fragmentManager: FragmentManager,
        payType: PayType,
    ) {
        val fragment = PayContainerFragment.newInstance(payType)
        // Putting the replace on the back stack lets back navigation restore the earlier fragment.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, fragment, null)
            .addToBackStack(null)
            .commit()
    }
}
