/*
 * Resolves the Application from the container and turns any lookup failure into an exception with
 * a setup hint.
 */
package di.android

import android.app.Application

/**
 * return Application instance
 *
 */
fun lj.a_2.getApplication(): Application {
    try {
        // Passes null for both extra arguments; this resolves only if declareAndroidContext
        // received an Application.
        return e(Application::class, null, null)
    } catch (e: Exception) {
        throw Pi.a_2("Can't resolve Application instance. Please use androidContext() function in your KoinApplication configuration.")
    }
}
