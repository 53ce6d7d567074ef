/*
 * Declares the start and stop calls for location components.
 */
package geolocation

internal interface LocationLifecycle {

    fun start()
    fun stop()
}
