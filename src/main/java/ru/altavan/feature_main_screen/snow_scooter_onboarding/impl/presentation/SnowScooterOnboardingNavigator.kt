package ru.altavan.feature_main_screen.snow_scooter_onboarding.impl.presentation

import androidx.fragment.app.FragmentManager
import app.navigation.ScreenNavigator
import configuration.api.FlagrSettings

/** Opens the snow-scooter onboarding sheet (the SnowScooterOnboarding deeplink), like the other sheet navigators. */
class SnowScooterOnboardingNavigator(
    private val configurationRepository: FlagrSettings
) : ScreenNavigator {

    override fun openScreen(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, SnowScooterOnboardingBottomSheet.create())
            .commit()
    }
}
