package app.flags

import R2.c_2
import R2.i_2

internal class MainScreenLandingShownSetter(
    private val shown: Boolean,
) {
    /**
     * The value is fixed at construction, so one instance writes the same flag to any editor.
     */
    suspend operator fun invoke(
        editor: c_2,
    ) {
        editor.j(i_2.a("main_screen_landing_shown"), shown)
    }
}
