package ru.altavan.app.ui.main.importantNews

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that DialogFragmentImportantNews has one presenter field, "presenter", made with the presenter's
 * constructor (the dialog has no providePresenter).
 */
class `DialogFragmentImportantNews$$PresentersBinder` : PresenterBinder<DialogFragmentImportantNews>() {
    override fun getPresenterFields(): MutableList<PresenterField<in DialogFragmentImportantNews>> =
        mutableListOf<PresenterField<in DialogFragmentImportantNews>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<DialogFragmentImportantNews>("presenter", null, ImportantNewsPresenter::class.java) {
        override fun bind(view: DialogFragmentImportantNews, presenter: MvpPresenter<*>) {
            view.presenter = presenter as ImportantNewsPresenter
        }

        override fun providePresenter(view: DialogFragmentImportantNews): MvpPresenter<*> = ImportantNewsPresenter()
    }
}
