/*
 * Holds the maintenance screen's UI state, with refresh blocked by default.
 */
package splash.maintenance

data class MaintenanceModeState(
    val isRefreshButtonBlocked: Boolean = true
) {
    override fun toString(): String =
        "MaintenanceModeState(isRefreshButtonBlocked=$isRefreshButtonBlocked)"
}
