package app.theme.model

import s8.c_2

/**
 * Both fields are lateinit, so reading either before assignment throws at runtime.
 */
class ColorPair {
    @c_2("color")
    lateinit var backgroundColor: String
        private set

    @c_2("fontColor")
    lateinit var textColor: String
        private set
}
