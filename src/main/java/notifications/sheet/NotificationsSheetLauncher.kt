/*
 * Shows the notifications bottom sheet for a given type by adding it in a fragment transaction.
 */
package notifications.sheet

import androidx.fragment.app.FragmentManager
import configuration.api.FlagrSettings
import notifications.NotificationType
import notifications.SheetLauncher
import ru.altavan.feature_notifications_sheet.impl.presentation.NotificationsBottomSheet

class NotificationsSheetLauncher(
    private val configurationRepository: FlagrSettings
) :
    SheetLauncher {
    override fun showSheet(fragmentManager: FragmentManager, type: NotificationType) {
        val instance = NotificationsBottomSheet.create(type)
        // The container id is read from configurationRepository.percentage; commit schedules the
        // transaction instead of running it immediately.
        fragmentManager.beginTransaction().add(configurationRepository.percentage, instance).commit()
    }
}
