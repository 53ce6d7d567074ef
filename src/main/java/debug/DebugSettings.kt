package debug

/**
 * Switches of the debug menu that screens read; the main screen's state overlay is off unless it
 * was switched on.
 */
class DebugSettings(private val stateInfoEnabled: Boolean = false) {
    fun isStateInfoEnabled(): Boolean = stateInfoEnabled
}
