/*
 * Fragment navigator for the transport bottom sheet and two alert sheets. showScreen removes any
 * sheet already under a fixed tag and then adds a fresh TransportBottomSheet under that tag.
 * dismissScreen removes the sheet by the same tag. hideScreen and setVisibleFromToast add
 * RentNotAllowedBottomSheet and CyvoToBottomSheet without a tag, into the container whose id is
 * read from configurationRepository.percentage.
 */
package transport.sheets

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import navigation.FragmentNavigator
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_alert_sheet.CyvoToBottomSheet
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.rent_not_allowed_sheet.RentNotAllowedBottomSheet
import ru.altavan.feature_main_screen.transport_sheet.impl.presentation.transport_sheet.TransportBottomSheet

class MelviVanNavigator(
    private val configurationRepository: FlagrSettings,
) : FragmentNavigator {

    override fun showScreen(
        fragmentManager: FragmentManager,
        containerId: Int,
        identifier: String,
        backgroundScreen: BackgroundScreen
    ) {
        // Removing first keeps showScreen from stacking a second transport sheet on top of the old
        // one.
        removeMelviVan(fragmentManager)
        fragmentManager.beginTransaction().add(
            containerId,
            TransportBottomSheet.newInstance(
                identifier,
                backgroundScreen,
            ),
            TRANSPORT_SHEET_TAG,
        ).commit()
    }

    override fun hideScreen(fragmentManager: FragmentManager) {
        // This sheet is added without a tag, so removeMelviVan and dismissScreen do not remove it.
        fragmentManager.beginTransaction().add(
            configurationRepository.percentage,
            RentNotAllowedBottomSheet()
        ).commit()
    }

    override fun setVisibleFromToast(fragmentManager: FragmentManager, isShownFromToast: Boolean) {
        fragmentManager.beginTransaction().add(
            configurationRepository.percentage,
            CyvoToBottomSheet.newInstance(isShownFromToast)
        ).commit()
    }

    override fun dismissScreen(fragmentManager: FragmentManager) {
        removeMelviVan(fragmentManager)
    }

    /**
     * Does nothing when no fragment carries the tag; commit() is asynchronous, so the removal runs
     * later.
     */
    private fun removeMelviVan(fragmentManager: FragmentManager) {
        (fragmentManager.findFragmentByTag(TRANSPORT_SHEET_TAG))?.let {
            fragmentManager.beginTransaction().remove(it).commit()
        }
    }

    private companion object {
        const val TRANSPORT_SHEET_TAG = "transport_sheet_tag"
    }
}
