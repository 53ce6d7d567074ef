/*
 * Declares one query reporting whether Lewis is available.
 */
package app.analytics.events

interface LewisAvailability {
    fun isLewisAvailable(): Boolean
}
