/*
 * Holds the profile data that MenuView.renderMenuScreen draws into the menu.
 */
package ru.altavan.app.ui.main.menu.main

import ru.altavan.app.ui.main.menu.ProfileMenuViewModel

data class MenuViewModel(
    val profile: ProfileMenuViewModel,
)
