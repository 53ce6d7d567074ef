/*
 * Adds and removes a QR scanner fragment in a given FragmentManager, and both operations find it
 * by one fixed tag. showDialogWithScan adds a scanner only when none carries the tag, and
 * showDialog removes the tagged one if present.
 */
package qr.scanner.navigation

import app.counteroffer.dialog.DialogLauncher
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_qr_scanner.impl.presentation.QrScannerContainerFragment

class QrScannerRouter(
    private val configurationRepository: FlagrSettings
) : DialogLauncher {

    /**
     * Returns null when no fragment has the tag, and also when the tagged fragment is of another
     * type.
     */
    private fun findScannerFragment(fragmentManager: FragmentManager): QrScannerContainerFragment? =
        fragmentManager.findFragmentByTag(SCANNER_FRAGMENT_TAG) as? QrScannerContainerFragment

    /**
     * commitAllowingStateLoss lets the removal go through even after the manager has saved its
     * state.
     */
    override fun showDialog(fragmentManager: FragmentManager) {
        // Removing the scanner may fail depending on the fragment manager's state; errors are ignored.
        runCatching {
            findScannerFragment(fragmentManager)?.let { fragment ->
                fragmentManager
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * The null check keeps repeated calls from stacking a second scanner. The container id comes
     * from configurationRepository.percentage.
     */
    override fun showDialogWithScan(fragmentManager: FragmentManager, scanFromPowerStation: Boolean) {
        if (findScannerFragment(fragmentManager) == null) {
            fragmentManager
                .beginTransaction()
                .add(
                    configurationRepository.percentage,
                    QrScannerContainerFragment.newInstance(scanFromPowerStation),
                    SCANNER_FRAGMENT_TAG
                )
                .commit()
        }
    }

    private companion object {
        const val SCANNER_FRAGMENT_TAG = "qr_scanner_screen_tag"
    }
}
