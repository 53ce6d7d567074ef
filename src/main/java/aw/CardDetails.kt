package aw

/**
 * A card read into the card form: its number and the icon of its network.
 */
data class CardDetails(val pan: Pan, val icon: Int) {
    data class Pan(val value: String)
}
