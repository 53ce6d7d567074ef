package app.work.constraints

/**
 * State of a constraint.
 */
sealed class ConstraintState {

    /**
     * State that indicates that the Constraints are met.
     */
    object ConstraintsMet : ConstraintState()

    /**
     * State that indicates that the Constraints are not met.
     *
     * @property reason The reason the constraints are not met.
     */
    data class ConstraintsNotMet(val reason: Int) : ConstraintState()
}
