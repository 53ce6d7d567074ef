package app.flags

import R2.c_2
import R2.i_2

class PbBannerNeededWriter(private val isBannerShown: Boolean) : suspend c_2.() -> Unit {
    override suspend fun invoke(preferences: c_2) {
        preferences.j(i_2.a("IS_NOTIFICATIONS_SHEET_WAS_SHOWN"), isBannerShown)
    }
}
