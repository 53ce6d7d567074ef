package aw

/**
 * How the card number field shows: the typed number, or only its last digits.
 */
enum class PanState {
    REGULAR, MASKED
}
