/*
 * Opens a RestrictedAreaBottomSheet for the given time by adding it to the supplied
 * FragmentManager in one committed transaction.
 */
package restrictedarea.sheet

import androidx.fragment.app.FragmentManager
import app.freeze.nav.FreezeTimeNavigator
import configuration.api.FlagrSettings
import ru.altavan.feature_restricted_area.impl.presentation.RestrictedAreaBottomSheet

class RestrictedAreaSheetOpener(private val configurationRepositor: FlagrSettings) : FreezeTimeNavigator {
    override fun showTimeSheet(time: Int, fragmentManager: FragmentManager) {
        val restrictedAreaBottomSheet = RestrictedAreaBottomSheet.newInstance(time)
        // The Int from configurationRepositor.percentage goes into add's first slot, the container
        // view id, so the sheet lands in that view.
        fragmentManager.beginTransaction()
            .add(
                configurationRepositor.percentage,
                restrictedAreaBottomSheet
            ).commit()
    }
}
