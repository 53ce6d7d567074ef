/*
 * Carries the profile section delivered in one renderMenuScreen call.
 */
package ru.altavan.app.ui.main.menu

data class MenuViewModel(
    val profile: ProfileMenuViewModel
)
