package app.work.constraints

/**
 * Snapshot of the device's network state.
 */
data class NetworkState(
    val isConnected: Boolean,
    val isValidated: Boolean,
    val isMetered: Boolean,
    val isNotRoaming: Boolean
)
