/*
 * Tells whether the map is still, moved by the user, or moved by the system.
 */
package ru.altavan.feature_main_screen.impl.entity.feature_screen

enum class MapMovingState {
    NOT_MOVING, MOVING_BY_USER, SYSTEM_MOVING;
}
