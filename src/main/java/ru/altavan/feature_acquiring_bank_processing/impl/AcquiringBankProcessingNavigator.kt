/*
 * Opens the processing fragment by replacing the contents of a container and pushing the change
 * onto the back stack.
 */
package ru.altavan.feature_acquiring_bank_processing.impl

import payment.acquiring.AcquiringBankProcessingLauncher
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_acquiring_bank_processing.api.AcquiringBankProcessingArgument

class AcquiringBankProcessingNavigator(
    private val configurationRepository: FlagrSettings
) : AcquiringBankProcessingLauncher {

    override fun show(
        fragmentManager: FragmentManager,
        argument: AcquiringBankProcessingArgument
    ) {
        // The value of configurationRepository.percentage is used as the container view id;
        // addToBackStack(null) makes Back pop the fragment and restore the previous one.
        fragmentManager
            .beginTransaction()
            .replace(
                configurationRepository.percentage,
                AcquiringBankProcessingFragment.newInstance(argument)
            )
            .addToBackStack(null)
            .commit()
    }

}
