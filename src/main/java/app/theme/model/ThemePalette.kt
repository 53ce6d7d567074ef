package app.theme.model

import s8.c_2

/**
 * The nested groups are lateinit too, so each level must be assigned before reading through it.
 */
class ThemePalette {
    @c_2("accent")
    lateinit var accentColors: StatusColors
        private set

    @c_2("background")
    lateinit var backgroundColors: BackgroundColors
        private set

    @c_2("buttons")
    lateinit var buttons: ButtonColors
        private set

    @c_2("text")
    lateinit var textColors: TextColors
        private set

    @c_2("logoUrl")
    lateinit var logoUrl: String
        private set
}
