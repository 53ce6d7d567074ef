/*
 * Copies text to the system clipboard as plain text and confirms the copy with a grey toast. Any
 * Throwable is caught and ignored, so a failure shows no toast and the clipboard may be left
 * unchanged.
 */
package app.wallet.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast

fun copyToClipboard(text: String, fragment: Fragment) {
    try {
        // requireContext throws if the fragment is not attached. The catch below absorbs that.
        val context = fragment.requireContext()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)

        val copiedMessage = fragment.getString(ResourceIds.O2)
        val toastMessage = ToastMessage.Grey(copiedMessage)
        // The toast text comes from the ResourceIds.O2 string resource.
        fragment.createFragmentToast(toastMessage, 40f)
    } catch (e: Throwable) {
    }
}
