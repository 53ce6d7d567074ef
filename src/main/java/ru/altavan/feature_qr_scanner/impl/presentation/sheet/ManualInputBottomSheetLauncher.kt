/*
 * Keeps at most one manual-input sheet open by remembering the last sheet it created. show
 * replaces that sheet only when there is none or it is not visible, and returns any thrown
 * exception as a failed Result.
 */
package ru.altavan.feature_qr_scanner.impl.presentation.sheet

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings

class ManualInputBottomSheetLauncher(
    private val configurationRepository: FlagrSettings,
) {
    private var currentSheet: ManualInputBottomSheet? = null

    fun show(
        fragmentManager: FragmentManager,
        isPowerStationTabDefault: Boolean,
    ): Result<Unit> {
        return runCatching {
            // If the remembered sheet is still visible, nothing happens and success is returned.
            if (currentSheet == null || currentSheet?.isVisible == false) {
                // The stale, hidden sheet is closed without animation before a new one replaces
                // it.
                currentSheet?.collapseAndClose(isAnimated = false)
                currentSheet = ManualInputBottomSheet.newInstance(isPowerStationTabDefault)

                val transaction = fragmentManager.beginTransaction()
                // The value of configurationRepository.percentage is used as the container view
                // id.
                transaction
                    .add(configurationRepository.percentage, currentSheet!!)
                    .commit()
            }
        }
    }
}
