package app.work.constraints

/**
 * Listener notified when a constraint's value changes.
 */
fun interface ConstraintListener<T> {
    /**
     * Called when the value changes.
     *
     * @param newValue The new value.
     */
    fun accept(newValue: T)
}
