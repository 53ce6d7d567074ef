/*
 * Adds a new MideMexBottomSheet through a fragment transaction, passing the settings' percentage
 * value as the container view id.
 */
package midemex

import app.sheets.navigation.FragmentSheetNavigator
import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import ru.altavan.feature_main_screen.gift_packet.impl.gift_packet_fragment.presentation.sheet.MideMexBottomSheet

class MideMexSheetDisplay(
    private val configurationRepository: FlagrSettings
) : FragmentSheetNavigator {

    override fun show(fragmentManager: FragmentManager) {
        // commit only schedules the transaction, so the sheet attaches after show returns.
        fragmentManager.beginTransaction()
            .add(configurationRepository.percentage, MideMexBottomSheet.newInstance())
            .commit()
    }
}
