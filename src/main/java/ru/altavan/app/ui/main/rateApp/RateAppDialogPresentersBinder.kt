/*
 * Moxy gets from getPresenterFields the single presenter field of RateAppDialog. The field's
 * providePresenter builds a presenter, and bind stores it in the dialog.
 */
package ru.altavan.app.ui.main.rateApp

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that RateAppDialog has one presenter field, "presenter", made with RateAppPresenter's own constructor.
 */
class `RateAppDialog$$PresentersBinder` : PresenterBinder<RateAppDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<in RateAppDialog>> =
        mutableListOf<PresenterField<in RateAppDialog>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<RateAppDialog>("presenter", null, RateAppPresenter::class.java) {
        override fun bind(view: RateAppDialog, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is passed.
            view.presenter = presenter as RateAppPresenter
        }

        // Builds a new RateAppPresenter with no arguments and uses nothing from the dialog.
        override fun providePresenter(view: RateAppDialog): MvpPresenter<*> = RateAppPresenter()
    }
}
