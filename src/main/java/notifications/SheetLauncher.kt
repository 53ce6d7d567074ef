package notifications

import androidx.fragment.app.FragmentManager

/**
 * Opens the notification sheet of the given type over the screen (notifications.sheet.NotificationsSheetLauncher).
 */
interface SheetLauncher {
    fun showSheet(fragmentManager: FragmentManager, type: NotificationType)
}
