package resultscreen

/**
 * What the payment result screen shows: a success, an error with details, or a bare error.
 */
sealed interface ResultScreenState
