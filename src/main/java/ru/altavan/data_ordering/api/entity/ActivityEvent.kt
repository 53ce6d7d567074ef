/*
 * Turns a change between two ActivityStatus values into a named event; callers pass null as the
 * old state when none was known.
 */
package ru.altavan.data_ordering.api.entity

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
         * The checks run in order and the first match wins, so a null old state gives Created even
         * when the new one is NA, and WAITING to WAITING gives InfoUpdate, not LockClosed.
         */
        fun determineEvent(oldState: ActivityStatus?, newState: ActivityStatus): ActivityEvent {
            if (oldState == null)
                return Created
            if (newState == ActivityStatus.NA)
                return Finished
            if (oldState == newState)
                return InfoUpdate

            if (oldState == ActivityStatus.ORDERING && newState == ActivityStatus.ORDERED)
                return LockOpened
            if (oldState != ActivityStatus.WAITING && newState == ActivityStatus.WAITING)
                return LockClosed
            if (oldState == ActivityStatus.WAITING && newState == ActivityStatus.ORDERING)
                return Resumed

            return Undefined
        }

    }

}
