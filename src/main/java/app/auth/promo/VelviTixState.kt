package app.auth.promo

/**
 * State of the provider's promo sheet: the bonus minutes the promotion pack gives, 0 until the
 * flag config is read.
 */
data class VelviTixState(
    val bonusMinutes: Int,
)
