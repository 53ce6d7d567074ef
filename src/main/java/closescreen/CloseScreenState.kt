package closescreen

/**
 * The close screen keeps no state of its own.
 */
class CloseScreenState
