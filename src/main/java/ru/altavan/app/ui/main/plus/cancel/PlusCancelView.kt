/*
 * Binds the subscription-cancel confirmation screen inside viewRoot to its presenter. init must
 * run first: it stores the presenter and wires the close icon and the back text to onBackClicked,
 * and the cancel text to onCancelSubscriptionClicked. The presenter then drives the view back
 * through showProgress, which toggles the progress overlay, and through showErrorToast.
 */
package ru.altavan.app.ui.main.plus.cancel

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class PlusCancelView(
    private val viewRoot: View,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
) : PlusCancelContract.View {

    private lateinit var presenter: PlusCancelContract.Presenter

    override fun init(presenter: PlusCancelContract.Presenter) {
        this.presenter = presenter

        viewRoot.findViewById<AppCompatImageView>(R.id.fragmentCancelPlusConfirmCloseScreen).setOnClickListener {
            presenter.onBackClicked()
        }

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentCancelPlusConfirmBack).setOnClickListener {
            presenter.onBackClicked()
        }

        viewRoot.findViewById<AppCompatTextView>(R.id.fragmentCancelPlusConfirmCancel).setOnClickListener {
            presenter.onCancelSubscriptionClicked()
        }
    }

    override fun showErrorToast(error: String) {
        // Runs inside the lifecycle scope, so the toast call is cancelled along with that scope
        // once the lifecycle ends.
        lifecycleCoroutineScope.launch {
            UrentToastView.show(error, ToastType.ERROR)
        }
    }

    override fun showProgress(show: Boolean) {
        // The overlay is looked up again on each call instead of being cached.
        viewRoot.findViewById<FrameLayout>(R.id.fragmentCancelProgress).visible(show)
    }
}
