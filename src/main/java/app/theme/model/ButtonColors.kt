package app.theme.model

import s8.c_2

/**
 * Reading a color needs both this field and its ColorPair fields assigned.
 */
class ButtonColors {
    @c_2("primary")
    lateinit var primary: ColorPair
        private set

    @c_2("secondary")
    lateinit var secondary: ColorPair
        private set
}
