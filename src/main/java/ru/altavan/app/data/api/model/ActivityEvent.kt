/*
 * Names the transition between two activity statuses.
 */
package ru.altavan.app.data.api.model

enum class ActivityEvent {
    Created,
    InfoUpdate,
    LockOpened,
    LockClosed,
    Resumed,
    Finished,
    Undefined;

    companion object {
        /**
         * The branches are tried in order. A null old state always gives Created, and NA gives
         * Finished before equality is checked, so WAITING to WAITING becomes InfoUpdate rather
         * than LockClosed.
         */
        fun determineEvent(oldState: ActivityStatus?, newState: ActivityStatus): ActivityEvent {
            return when {
                oldState == null -> Created
                newState == ActivityStatus.NA -> Finished
                oldState == newState -> InfoUpdate
                oldState == ActivityStatus.ORDERING && newState == ActivityStatus.ORDERED -> LockOpened
                oldState != ActivityStatus.WAITING && newState == ActivityStatus.WAITING -> LockClosed
                oldState == ActivityStatus.WAITING && newState == ActivityStatus.ORDERING -> Resumed
                else -> Undefined
            }
        }
    }
}
