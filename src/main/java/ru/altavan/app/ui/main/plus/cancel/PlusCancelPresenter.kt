/*
 * Runs the cancel-subscription flow: init stores the id and binds the view, back goes to the
 * router, and the cancel click calls the interactor off the main thread, closing the activity with
 * a result on success or showing an error toast.
 */
package ru.altavan.app.ui.main.plus.cancel

import android.content.Intent

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.altavan.app.App
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.R
import ru.altavan.app.data.interactor.SubscriptionInteractor
import ru.altavan.app.serverExceptionCause
import ru.altavan.app.ui.main.plus.container.PlusContainerContract

class PlusCancelPresenter(private val view: PlusCancelContract.View, private val router: PlusContainerContract.Router, private val interactor: SubscriptionInteractor, coroutineScope: LifecycleCoroutineScope)
    : PlusCancelContract.Presenter, CoroutineScope by coroutineScope {

    /**
     * Null until init; a null id makes the cancel click do nothing.
     */
    private var subId: String? = null

    override fun init(subId: String?) {
        view.init(this)

        this.subId = subId
    }

    override fun onBackClicked() {
        router.back()
    }

    override fun onCancelSubscriptionClicked() {
        val id = subId
        if (id != null)
            // Failures caught by this handler show the server error text and hide the progress
            // again.
            launch(Dispatchers.MainWithErrorHandling(handler = {
                view.showErrorToast(it.serverExceptionCause())
                view.showProgress(false)
            })) {
                view.showProgress(true)

                // The interactor call runs on the IO dispatcher, then the result is handled back
                // on the launching context.
                val cancel = withContext(Dispatchers.IO) {
                    interactor.cancelSubscription(id)
                }

                if (cancel.succeeded) {
                    val data = Intent()
                    data.putExtra("ru.altavan.event.sub_canceled", true)
                    router.finishActivity(data)
                } else {
                    view.showErrorToast(App.context.getString(R.string.network_error))
                    view.showProgress(false)
                }
            }
    }
}
