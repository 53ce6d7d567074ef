/*
 * Shows the Plus container's progress bar and error toasts for a presenter. The presenter is
 * handed in once through init and stored.
 */
package ru.altavan.app.ui.main.plus.container

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.R
import ru.altavan.app.utils.visible
import ru.altavan.app.widget.toast.ToastType
import ru.altavan.app.widget.toast.UrentToastView

class PlusContainerView(
    private val viewRoot: View,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) : PlusContainerContract.View {

    // == Fields ==
    private var presenter : PlusContainerContract.Presenter? = null

    // == Initialization ==
    override fun init(presenter: PlusContainerContract.Presenter) {
        this.presenter = presenter
    }

    // == Public methods ==
    override fun showErrorToast(error: String) {
        // The toast is launched in the lifecycle scope, so it runs on the main thread and is
        // cancelled once that lifecycle is destroyed.
        lifecycleCoroutineScope.launch { UrentToastView.show(error, ToastType.ERROR) }
    }

    override fun showProgress(show: Boolean) {
        // The bar is looked up under viewRoot on every call rather than cached.
        val progressBar = viewRoot.findViewById<ProgressBar>(R.id.activityPlusProgressBar)
        progressBar.visible(show)
    }

}
