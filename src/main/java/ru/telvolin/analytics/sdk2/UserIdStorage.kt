/*
 * Stores the user id as one string in the key-value store, trimmed on save, with reset delegated
 * to the store's remove.
 */
package ru.telvolin.analytics.sdk2

public class UserIdStorage(private val keyValueDataSource: KeyValueStore) : UserIdStore {

    override fun getUserId(): String? {
        return keyValueDataSource.getString(KEY_GLOBAL_USER_ID, null)
    }

    override fun setUserId(userId: String) {
        keyValueDataSource.putString(KEY_GLOBAL_USER_ID, userId.trim())
    }

    override fun reset() {
        keyValueDataSource.remove()
    }

    private companion object {
        const val KEY_GLOBAL_USER_ID = "ru.telvolin.analytics.shared.prefs.KEY_GLOBAL_USER_ID"
    }
}
