/*
 * Declares the acquire, release and close calls an idling resource must provide.
 */
package app.idling

interface IdlingResource {
    fun acquire()
    fun release()
    fun close()
}
