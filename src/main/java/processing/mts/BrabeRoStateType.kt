package processing.mts

/**
 * IN_PROCESS is the default stateType of BrabeRoProcessingState.
 */
enum class BrabeRoStateType {
    IN_PROCESS,
    SUCCESS,
    FAIL
}
