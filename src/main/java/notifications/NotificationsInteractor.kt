package notifications

/**
 * Decides which notification sheet the app shows once, and records that it was shown.
 */
interface NotificationsInteractor {

    /**
     * The notification to show now, or null when none is due.
     */
    suspend fun checkAndShow(): NotificationType?

    suspend fun setSheetShown(isShown: Boolean)
}
