package ru.altavan.feature_mts_pay_processing.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import mtspay.MtsPayProcessingRouter
import ru.altavan.feature_mts_pay_processing.api.MtsPayProcessingArgument
import ru.altavan.feature_mts_pay_processing.impl.presentation.MtsPayProcessingContainerFragment

/**
 * Puts the processing screen in the main container (id from configurationRepository.percentage),
 * like the other binding navigators; Back returns to the screen it replaced.
 */
internal class MtsPayProcessingNavigator(
    private val configurationRepository: FlagrSettings,
) : MtsPayProcessingRouter {
    override fun show(fragmentManager: FragmentManager, argument: MtsPayProcessingArgument) {
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, MtsPayProcessingContainerFragment.newInstance(argument), null)
            .addToBackStack(null)
            .commit()
    }
}
