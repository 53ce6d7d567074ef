package app.auth.promo

/**
 * What the promo sheet sends to [CyviRioPromoViewModel]: shown, connect button, close cross.
 */
sealed interface VelviTixIntent {
    data object Create : VelviTixIntent
    data object ButtonClick : VelviTixIntent
    data object CloseClick : VelviTixIntent
}
