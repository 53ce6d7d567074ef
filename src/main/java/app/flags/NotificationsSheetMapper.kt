package app.flags

import Mh.g_2
import R2.i_2

class NotificationsSheetMapper(
    private val collector: g_2<Boolean?>,
) : g_2<R2.f_2> {
    override suspend fun emit(value: R2.f_2) {
        // Emits once per source value; equal consecutive values are not filtered out.
        val isSheetWasShown: Boolean? = value.b(i_2.a("IS_NOTIFICATIONS_SHEET_WAS_SHOWN"))
        collector.emit(isSheetWasShown)
    }
}
