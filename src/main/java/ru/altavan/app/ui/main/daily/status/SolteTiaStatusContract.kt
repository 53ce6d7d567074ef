/*
 * Declares the two sides of the pass status screen. The presenter reacts to setup and dismissal,
 * while the view renders the pass and its description rows, shows loading and error states, and
 * closes the dialog.
 */
package ru.altavan.app.ui.main.daily.status

import java.util.Date
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.plus.landing.OfertDescriptionModel

interface SolteTiaStatusContract {

    interface Presenter {
        fun init()
        fun onDialogDismiss()
    }

    interface View {
        fun init(presenter: Presenter)
        fun setSolteTia(view: SolteTiaView)
        fun showDescriptionItems(descriptionItems: List<RecyclerAdapterItem>)
        fun showLoading()
        fun hideLoading()
        fun showLoadingError()
        fun dismissDialog()
    }

    /**
     * Passed to View.setSolteTia: the pass end date plus its description models.
     */
    data class SolteTiaView(
        val endPeriodDate: Date,
        val descriptionItems: List<OfertDescriptionModel>
    )

}
