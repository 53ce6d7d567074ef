/*
 * Two kinds of progress: authentication, and loading a session.
 */
package app.progress

enum class ProgressType {
    AUTH,
    LOAD_SESSION
}
