package app.work.constraints

import androidx.work.impl.model.WorkSpec

/**
 * Callback notified when a [WorkSpec] has had its constraint change.
 */
fun interface ConstraintsCallback {
    /**
     * Notifies a constraint change event.
     * @param workSpec that had its constraint change.
     * @param state of the constraint
     */
    fun onConstraintsStateChanged(workSpec: WorkSpec, state: ConstraintState)
}
