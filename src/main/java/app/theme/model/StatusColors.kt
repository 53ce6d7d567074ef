package app.theme.model

import s8.c_2

/**
 * Reading active before assignment throws UninitializedPropertyAccessException; only this class
 * assigns it.
 */
class StatusColors {
    @c_2("active")
    lateinit var active: String
        private set
}
