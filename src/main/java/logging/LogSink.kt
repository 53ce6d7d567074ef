/*
 * Destination that LogRouter.log forwards each message to, with its Android priority, tag and
 * text.
 */
package logging

interface LogSink {
    fun write(priority: Int, tag: String, message: String)
}
