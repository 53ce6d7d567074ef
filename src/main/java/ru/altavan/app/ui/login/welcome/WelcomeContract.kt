/*
 * Declares the same three navigation actions for the presenter the activity calls and for a
 * router.
 */
package ru.altavan.app.ui.login.welcome

interface WelcomeContract {

    interface Presenter {
        fun openSettingsScreen()
        fun openEnterPhoneScreen()
        fun openTestToggleScreen()
    }

    interface Router {
        fun openSettingsScreen()
        fun openEnterPhoneScreen()
        fun openTestToggleScreen()
    }
}
