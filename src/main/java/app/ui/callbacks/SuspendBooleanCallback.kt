/*
 * Suspending enabled check; it is not a fun interface, so implementers need an object, not a
 * lambda.
 */
package app.ui.callbacks

interface SuspendBooleanCallback {
    suspend fun checkEnabled(): Boolean
}
