// Stand-in for the CloudPayments SDK old 3-D Secure dialog (ru.cloudpayments.sdk.three_ds): no bank page; not done unless a test completes it.
package ru.cloudpayments.sdk.three_ds

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment

interface ThreeDSDialogListener {
    fun onAuthorizationCompleted(md: String, paRes: String)
    fun onAuthorizationFailed(html: String)
}

/**
 * Stands where the bank's 3-D Secure page would open. No page is loaded, so authorization
 * completes only when [completeAuthorization] is called; closing the dialog reports a failure.
 */
class ThreeDsDialogFragment : DialogFragment() {

    val acsUrl: String get() = requireArguments().getString(ARG_ACS_URL).orEmpty()
    val md: String get() = requireArguments().getString(ARG_MD).orEmpty()
    val paReq: String get() = requireArguments().getString(ARG_PA_REQ).orEmpty()

    private var finished = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    /** Reports the bank's answer [paRes] for this dialog's [md] and closes the dialog. */
    fun completeAuthorization(paRes: String) {
        if (finished) return
        finished = true
        listener()?.onAuthorizationCompleted(md, paRes)
        dismissAllowingStateLoss()
    }

    /** Reports a failed authorization with the page's [html] and closes the dialog. */
    fun failAuthorization(html: String) {
        if (finished) return
        finished = true
        listener()?.onAuthorizationFailed(html)
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        failAuthorization("")
    }

    private fun listener(): ThreeDSDialogListener? =
        (parentFragment as? ThreeDSDialogListener) ?: (activity as? ThreeDSDialogListener)

    companion object {
        private const val ARG_ACS_URL = "acs_url"
        private const val ARG_MD = "md"
        private const val ARG_PA_REQ = "pa_req"

        @JvmStatic
        fun newInstance(acsUrl: String, md: String, paReq: String): ThreeDsDialogFragment =
            ThreeDsDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACS_URL, acsUrl)
                    putString(ARG_MD, md)
                    putString(ARG_PA_REQ, paReq)
                }
            }
    }
}
