/*
 * Lists browser commands: close, open a verification URL, or report completion with a result key.
 */
package connect.verification

import android.net.Uri

sealed interface VerificationBrowserAction {
    data object Close : VerificationBrowserAction
    data class NotifyContinueAfterVerification(val resultKey: String, val source: String?) : VerificationBrowserAction
    data class ShowVerificationBrowser(val url: Uri) : VerificationBrowserAction
}
