package ru.altavan.app.data.api.model

/**
 * Where an important news item is shown: as the popup over the map or in the menu's news list.
 * The feed names it in the item's category, e.g. "popup".
 */
enum class ShowMethod {
    Popup,
    Menu
}
