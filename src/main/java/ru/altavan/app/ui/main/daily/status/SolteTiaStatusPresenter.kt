/*
 * Fetches the user's SolteTia record through the interactor and moves the view through loading,
 * content and error states. The coroutine runs in the delegated lifecycle scope, so it stops when
 * that lifecycle ends.
 */
package ru.altavan.app.ui.main.daily.status

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.altavan.app.data.interactor.SolteTiaInteractor

class SolteTiaStatusPresenter constructor(
    private val view: SolteTiaStatusContract.View,
    private val solteTiaInteractor: SolteTiaInteractor,
    coroutineScope: LifecycleCoroutineScope,
) : SolteTiaStatusContract.Presenter, CoroutineScope by coroutineScope {

    override fun init() {
        view.init(this)

        loadData()
    }

    private fun loadData() = launch {
        try {
            view.showLoading()

            val solteTia = solteTiaInteractor.getMySolteTia()

            // A null record sets no content, but hideLoading below still reveals the content
            // containers.
            solteTia?.toView()?.let {
                view.setSolteTia(it)
                view.showDescriptionItems(it.descriptionItems)
            }

            view.hideLoading()
        } catch (e: Exception) {

            // Any exception, whether from the fetch or from a view call, ends here.
            view.hideLoading()
            view.showLoadingError()
        }
    }

    override fun onDialogDismiss() {
        view.dismissDialog()
    }
}
