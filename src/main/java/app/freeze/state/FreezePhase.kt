package app.freeze.state

/**
 * DraneMexDetailsState holds this as nullable, and it stays null until a phase is set.
 */
enum class FreezePhase {

    BeforeFreezing, AfterFreezing
}
