package device

import android.content.Context

/**
 * The app's identity as the sign-in requests report it.
 */
object SubscriptionAction {

    /** The application id the app is installed under. */
    fun getBundleIdentifier(context: Context): String = context.packageName
}
