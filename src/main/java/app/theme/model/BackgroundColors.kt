package app.theme.model

import s8.c_2

/**
 * All four are lateinit with private setters, so outside code cannot assign them.
 */
class BackgroundColors {
    @c_2("divider")
    lateinit var divider: String
        private set

    @c_2("modal")
    lateinit var modal: String
        private set

    @c_2("primaryElevated")
    lateinit var primaryElevated: String
        private set

    @c_2("secondary")
    lateinit var secondary: String
        private set
}
