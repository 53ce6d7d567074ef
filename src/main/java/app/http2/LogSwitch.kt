/*
 * Two sealed variants carry showLog; DefaultLogSwitch defaults it to false.
 */
package app.http2

sealed class LogSwitch(val showLog: Boolean) {
    class DefaultLogSwitch(showLog: Boolean = false) : LogSwitch(showLog)
    class ExplicitLogSwitch(showLog: Boolean) : LogSwitch(showLog)
}
