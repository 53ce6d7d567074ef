/*
 * Opens a deeplink string as an ACTION_VIEW intent through the hosting activity.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * Выполняет deeplink (если возможно)
 */
internal fun Fragment.openDeeplink(deeplink: String) {
    // A missing handler app is swallowed; requireActivity still throws if the fragment has no
    // activity.
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(deeplink)
        requireActivity().startActivity(intent)
    } catch (ignored: ActivityNotFoundException) {
        // ignored
    }
}
