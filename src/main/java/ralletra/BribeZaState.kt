/*
 * Screen state that by default starts at an empty user-data input step, with no document URLs.
 */
package ralletra

public data class BribeZaState(
    val connectionState: ConnectionState = ConnectionState.InputUserData(),
    val phoneNumber: String = "",
    val usageConditionsUrl: String? = null,
    val personalDataUrl: String? = null,
)
