package pddviewmodel

/** What the traffic-rules (PDD) test sheet tells its view model. */
sealed class PddTestEvent {

    /** The sheet was created: load the test's address from the flags. */
    data object Init : PddTestEvent()
}
