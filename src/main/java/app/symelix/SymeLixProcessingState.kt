/*
 * Immutable processing snapshot whose defaults mean in process, zero free days, no premium.
 */
package app.symelix

data class SymeLixProcessingState(
    val stateType: ProcessState = ProcessState.IN_PROCESS,
    val freeDays: Int = 0,
    val nextPurchaseDate: String = "",
    val isFromActivePremium: Boolean = false
)
