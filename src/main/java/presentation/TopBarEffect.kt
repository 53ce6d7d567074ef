package presentation

sealed class TopBarEffect {
    data object BackAction : TopBarEffect()
    /** The bar's action was pressed (the screen confirms it with a toast). */
    data object CheckCyviRioStatus : TopBarEffect()
}
