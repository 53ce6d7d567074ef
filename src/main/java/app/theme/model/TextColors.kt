package app.theme.model

import s8.c_2

/**
 * Setters are private, and reading before assignment throws at runtime.
 */
class TextColors {
    @c_2("primary")
    lateinit var primary: String
        private set

    @c_2("secondary")
    lateinit var secondary: String
        private set
}
