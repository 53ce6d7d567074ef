/*
 * Moxy gets from getPresenterFields the one presenter field of ReportProblemActivity.
 * providePresenter leaves building the presenter to the activity, and bind writes it into the
 * activity's field.
 */
package ru.altavan.app.ui.main.reportProblem

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that ReportProblemActivity has one presenter field, "presenter", made by its providePresenter.
 */
class `ReportProblemActivity$$PresentersBinder` : PresenterBinder<ReportProblemActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in ReportProblemActivity>> =
        mutableListOf<PresenterField<in ReportProblemActivity>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<ReportProblemActivity>("presenter", null, ReportProblemPresenter::class.java) {
        override fun bind(view: ReportProblemActivity, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any presenter other than
            // ReportProblemPresenter.
            view.presenter = presenter as ReportProblemPresenter
        }

        // How the presenter is built, and what it receives, is decided by the activity's own
        // providePresenter.
        override fun providePresenter(view: ReportProblemActivity): MvpPresenter<*> = view.providePresenter()
    }
}
