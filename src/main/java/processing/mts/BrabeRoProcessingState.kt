/*
 * Immutable snapshot of a state type plus an optional error message, null by default.
 */
package processing.mts

data class BrabeRoProcessingState(
    val stateType: BrabeRoStateType = BrabeRoStateType.IN_PROCESS,
    val errorMessage: String? = null
)
