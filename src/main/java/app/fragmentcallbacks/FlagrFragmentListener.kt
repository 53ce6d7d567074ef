package app.fragmentcallbacks

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import fragmentcallbacks.FragmentListener
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment

/**
 * Opens the main screen (the map) once a screen is done, such as the splash for a signed-in user or
 * the sign-in: it takes the place of whatever the screen container holds.
 */
class FlagrFragmentListener(
    private val configurationRepository: FlagrSettings,
) : FragmentListener {

    override fun onFragmentReady(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, MainScreenFragment.createInstance())
            .commit()
    }
}
