/*
 * Holds a processing outcome; by default it is in progress with no error message.
 */
package boost.state

data class BoostProcessingState(
    val stateType: ProcessingStateType = ProcessingStateType.IN_PROCESS,
    val errorMessage: String? = null,
)
