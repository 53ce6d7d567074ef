package ru.altavan.feature_splash.impl

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_splash.impl.presentation.SplashContainerFragment
import sheets.SheetLauncher

/**
 * Opens the splash, the first screen SingleActivity shows: it takes the place of whatever the
 * screen container holds.
 */
class SplashLauncher(
    private val configurationRepository: FlagrSettings,
) : SheetLauncher {

    override fun show(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, SplashContainerFragment.create())
            .commit()
    }
}
