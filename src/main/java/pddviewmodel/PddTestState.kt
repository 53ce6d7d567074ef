package pddviewmodel

/** The address of the traffic-rules test page; null until the flags are read or when they name none. */
data class PddTestState(
    val url: String? = null
)
