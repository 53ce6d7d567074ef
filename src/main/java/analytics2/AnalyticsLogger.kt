/*
 * Contract for recording named events and setting a nullable user identifier.
 */
package analytics2

interface AnalyticsLogger {
    fun log(event: String)

    fun setUserId(userId: String?)
}
