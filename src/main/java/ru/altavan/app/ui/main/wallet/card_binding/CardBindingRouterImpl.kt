/*
 * Maps the presenter's navigation calls onto the host activity: 3-D Secure opens a CloudPayments
 * dialog fragment, while back and finish go straight to the activity.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import androidx.appcompat.app.AppCompatActivity

import ru.cloudpayments.sdk.three_ds.ThreeDsDialogFragment

class CardBindingRouterImpl(private val activity: AppCompatActivity)
    : CardBindingContract.Router {

    override fun run3Ds(acsUrl: String, paReq: String, md: String) {
        // The factory receives md before paReq, and the dialog is tagged with its own class name.
        ThreeDsDialogFragment
                .newInstance(
                        acsUrl,
                        md,
                        paReq
                ).show(activity.supportFragmentManager, ThreeDsDialogFragment::class.java.name)
    }

    override fun onBackPressed() {
        activity.onBackPressed()
    }

    override fun finish() {
        activity.finish()
    }
}
