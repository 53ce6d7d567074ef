package app.cardbinding.ui

/**
 * Stage of the card-binding screen: the entry form, the wait for the card button, the bank's
 * processing, and the two outcomes.
 */
enum class BindingScreenState {
    CardEntering,
    Loading,
    Processing,
    Success,
    Error,
}
