/*
 * Lists the three processing stages used by BoostProcessingState.
 */
package boost.state

enum class ProcessingStateType {
    IN_PROCESS, SUCCESS, FAIL,
}
