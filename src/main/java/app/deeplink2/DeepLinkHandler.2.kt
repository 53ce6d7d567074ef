package app.deeplink2

import android.net.Uri
import androidx.fragment.app.FragmentActivity

interface DeepLinkHandler {
    /**
     * Implementations report through the Boolean whether they handled the url.
     */
    fun handle(
        activity: FragmentActivity,
        url: Uri,
    ): Boolean
}
