/*
 * Two fixed values; any exhaustive when over it must handle both.
 */
package ru.altavan.feature_mts_splash_screen_impl.domain.entity

enum class SavedSoftUpdateAction {
    SHOW_WELCOME,
    SHOW_MAP
}
