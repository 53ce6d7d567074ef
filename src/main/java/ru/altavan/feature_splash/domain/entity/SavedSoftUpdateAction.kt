/*
 * Enumerates two saved choices: show the welcome step or show the map.
 */
package ru.altavan.feature_splash.domain.entity

enum class SavedSoftUpdateAction {
    SHOW_WELCOME,
    SHOW_MAP
}
