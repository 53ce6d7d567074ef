/*
 * Copies a string to the system clipboard from a fragment and then shows a grey toast confirming
 * the copy. Every step runs inside runCatching, so any exception is swallowed silently.
 */
package app.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.Fragment
import app.resources2.ToastMessage as SolmeNoComponents
import app.resources2.ResourceIds
import app.resources2.createFragmentToast

/** Copies [text] to the clipboard and shows a confirmation message; failures are ignored. */
fun copyText(text: String, fragment: Fragment) {
    // requireContext throws if the fragment is detached, and runCatching absorbs that before the
    // toast is reached.
    runCatching {
        val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)

        val message = fragment.getString(ResourceIds.textCopied)
        fragment.createFragmentToast(
            SolmeNoComponents.Grey(message),
            40.0f,
        )
    }
}
