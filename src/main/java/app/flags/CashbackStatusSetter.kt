package app.flags

import R2.c_2
import R2.i_2

internal class CashbackStatusSetter(
    private val status: Boolean,
) {
    /**
     * Uses i_2.a with a Boolean, as MainScreenLandingShownSetter does.
     */
    suspend operator fun invoke(
        editor: c_2,
    ) {
        editor.j(i_2.a("MTS_CASHBACK_STATUS"), status)
    }
}
