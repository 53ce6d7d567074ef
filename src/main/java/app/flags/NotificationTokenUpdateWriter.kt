package app.flags

import R2.c_2
import R2.i_2

class NotificationTokenUpdateWriter(private val isUpdated: Boolean) : suspend c_2.() -> Unit {
    /**
     * Writes the value fixed at construction each time it is invoked.
     */
    override suspend fun invoke(preferences: c_2) {
        preferences.j(i_2.a("need_update_notification_token_key"), isUpdated)
    }
}
