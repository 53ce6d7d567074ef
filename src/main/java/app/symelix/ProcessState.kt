/*
 * Outcome of a subscription change; SymeLixViewModel stores it and branches on it.
 */
package app.symelix

enum class ProcessState {
    IN_PROCESS,
    SUCCESS,
    FAIL
}
