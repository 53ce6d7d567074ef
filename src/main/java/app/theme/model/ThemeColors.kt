package app.theme.model

import s8.c_2

/**
 * Holds a full ThemePalette per mode, and neither may be read unassigned.
 */
class ThemeColors {

    @c_2("light")
    lateinit var lightPalette: ThemePalette
        private set

    @c_2("dark")
    lateinit var darkPalette: ThemePalette
        private set

}
