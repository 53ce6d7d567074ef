/*
 * Routes offline-mode navigation by swapping the fragment in the container whose id comes from
 * configurationRepository.percentage. showWithTag shows a detail screen for one identifier, and
 * dismissAll shows a new scanner screen. Both push a back-stack entry, so the back button restores
 * the previous fragment.
 */
package app.offline.navigation

import androidx.fragment.app.FragmentManager
import app.main.FragmentDialogController
import configuration.api.FlagrSettings
import ru.altavan.app.offline.detail.OfflineModeDetailContainerFragment
import ru.altavan.app.offline.scanner.QrScannerContainerFragment

class OfflineNavigatorImpl(
    private val configurationRepository: FlagrSettings
) : FragmentDialogController {

    override fun showWithTag(fragmentManager: FragmentManager, identifier: String) {
        // The identifier goes unchanged into the detail fragment's factory.
        val detailFragment = OfflineModeDetailContainerFragment.newInstance(identifier)

        // replace removes whatever fragment the container holds, addToBackStack(null) makes the
        // swap reversible, and commit runs it later rather than at once.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, detailFragment, null)
            .addToBackStack(null)
            .commit()
    }

    override fun dismissAll(fragmentManager: FragmentManager) {
        // This pushes a new scanner entry on top instead of popping earlier entries, so the back
        // stack grows with each call.
        fragmentManager.beginTransaction()
            .replace(configurationRepository.percentage, QrScannerContainerFragment.newInstance(), null)
            .addToBackStack(null)
            .commit()
    }
}
