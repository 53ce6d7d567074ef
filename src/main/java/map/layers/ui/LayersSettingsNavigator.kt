/*
 * Opens the layers settings bottom sheet by adding a newly created instance to the given fragment
 * manager.
 */
package map.layers.ui

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import navigation2.SheetLauncher
import ru.altavan.feature_main_screen.map.layers.impl.presentation.settings.LayersSettingsBottomSheet

class LayersSettingsNavigator(private val configurationRepository: FlagrSettings) : SheetLauncher {
    override fun showSheet(fragmentManager: FragmentManager) {
        val sheet= LayersSettingsBottomSheet.create()
        // The container view id comes from configurationRepository.percentage, and the null tag
        // means the sheet cannot later be looked up by tag.
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, sheet, null)
            .commit()
    }
}
