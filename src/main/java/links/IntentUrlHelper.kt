package links

import android.content.Intent
import android.net.Uri

/**
 * Reads an `intent://…#Intent;package=…;scheme=…;end` link, as payment pages hand over to an app:
 * the app's package and the address it opens.
 */
object IntentUrlHelper {

    fun parsePackageName(url: String): String =
        Intent.parseUri(url, Intent.URI_INTENT_SCHEME).`package` ?: throw IllegalArgumentException(url)

    fun parseUri(url: String): Uri =
        Intent.parseUri(url, Intent.URI_INTENT_SCHEME).data ?: throw IllegalArgumentException(url)
}
