package testsupport

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire's listener for each test JVM: stands a printing handler behind the one Crashlytics installs when the app
 * starts, which ends the JVM on an uncaught error on any thread when no handler stands behind it. Tests that keep
 * an error for their own checks set theirs over this one.
 */
class KeepProcess : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }
}
