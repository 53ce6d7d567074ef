/*
 * Detects PDF links by URL extension and opens them in an external viewer with an explicit PDF
 * MIME type.
 */
package app.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap

object PdfOpener {

    fun isPdfUrl(url: String): Boolean = MimeTypeMap.getFileExtensionFromUrl(url) == "pdf"

    fun openPdf(context: Context, url: String) {
        val uri = Uri.parse(url)
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/pdf")
            )
        } catch (e: Throwable) {
            // If the typed launch throws, this retries without a type; a failure here propagates
            // to the caller.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri)
            )
        }
    }
}
