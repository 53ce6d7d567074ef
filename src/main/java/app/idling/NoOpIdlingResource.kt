/*
 * IdlingResource whose acquire, release and close all return immediately doing nothing.
 */
package app.idling

class NoOpIdlingResource() : IdlingResource {
    override fun acquire() = Unit
    override fun release() = Unit
    override fun close() = Unit
}
