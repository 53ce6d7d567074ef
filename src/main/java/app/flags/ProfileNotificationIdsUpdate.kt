package app.flags

import R2.c_2
import R2.i_2

internal class ProfileNotificationIdsUpdate(private val ids: List<String>) : suspend c_2.() -> Unit {
    override suspend fun invoke(editor: c_2) {
        // toSet drops duplicate ids; an empty list still writes an empty set.
        editor.j(i_2.h("profile_notifications_ids"), ids.toSet())
    }
}
