// Stand-in for the CloudPayments SDK new 3-D Secure dialog (ru.cloudpayments.sdk.ui.dialogs): no bank page; not done unless a test completes it.
package ru.cloudpayments.sdk.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment

/**
 * Stands where the bank's 3-D Secure page would open. No page is loaded, so authorization
 * completes only when [completeAuthorization] is called; closing the dialog reports a failure.
 */
class ThreeDsDialogFragment : DialogFragment() {

    interface ThreeDSDialogListener {
        fun onAuthorizationCompleted(md: String, paRes: String)
        fun onAuthorizationFailed(error: String?)
    }

    val md: String get() = requireArguments().getString(ARG_MD).orEmpty()
    val paReq: String get() = requireArguments().getString(ARG_PA_REQ).orEmpty()
    val acsUrl: String get() = requireArguments().getString(ARG_ACS_URL).orEmpty()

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

    /** Reports a failed authorization and closes the dialog. */
    fun failAuthorization(error: String?) {
        if (finished) return
        finished = true
        listener()?.onAuthorizationFailed(error)
        dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        failAuthorization(null)
    }

    private fun listener(): ThreeDSDialogListener? =
        (parentFragment as? ThreeDSDialogListener) ?: (activity as? ThreeDSDialogListener)

    companion object {
        private const val ARG_MD = "md"
        private const val ARG_PA_REQ = "pa_req"
        private const val ARG_ACS_URL = "acs_url"

        @JvmStatic
        fun newInstance(md: String, paReq: String, acsUrl: String): ThreeDsDialogFragment =
            ThreeDsDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MD, md)
                    putString(ARG_PA_REQ, paReq)
                    putString(ARG_ACS_URL, acsUrl)
                }
            }
    }
}
