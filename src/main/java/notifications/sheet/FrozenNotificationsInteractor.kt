/*
 * Reports the subscription-freeze notification at most once. checkAndShow stops when the tutorial
 * is completed. Then markFrozenShown returns Dismissed only if the freeze id is not yet stored and
 * the freeze is active, saving the id first so later calls return null.
 */
package notifications.sheet

import app.datastore.AppDataStore
import app.pricing.SubscriptionFreezeRepository
import notifications.NotificationType
import notifications.NotificationsInteractor

class FrozenNotificationsInteractor(
    private val subscriptionFreezeInteractor: SubscriptionFreezeRepository,
    private val dataStoreRepository: AppDataStore,
) : NotificationsInteractor {

    override suspend fun checkAndShow(): NotificationType? {
        if (dataStoreRepository.isTutorialCompleted()) {
            return null
        }

        val shownNotificationsIds = dataStoreRepository.getNotificationIds()

        return markFrozenShown(shownNotificationsIds)
    }

    override suspend fun setSheetShown(isShown: Boolean) {
        dataStoreRepository.setTutorialShown(isShown)
    }

    private suspend fun markFrozenShown(shownNotificationsIds: List<String>): NotificationType? {
        val id = "PLUS_SUBSCRIPTION_FROZEN"

        // Checking the stored ids before the freeze query skips that query once the notification
        // has been recorded.
        if (shownNotificationsIds.contains(id)) {
            return null
        }

        val isFreezeActive = subscriptionFreezeInteractor.isFreezeActive()

        if (!isFreezeActive) {
            return null
        }

        saveShownIds(id, shownNotificationsIds)

        return NotificationType.Dismissed
    }

    private suspend fun saveShownIds(id: String?, shownNotificationsIds: List<String>) {
        if (id != null) {
            // Builds a fresh list of the old ids plus the new one; markFrozenShown always passes a
            // non-null id.
            val ids = ArrayList<String>()
            ids.addAll(shownNotificationsIds)
            ids.add(id)
            dataStoreRepository.saveProfileNotificationIds(ids)
        }
    }

}
