/*
 * Hooks FullRegistrationActivity into Moxy. The single field entry lets Moxy get a presenter
 * through the activity's providePresenter and then store it into the activity's presenter field
 * with bind.
 */
package ru.altavan.app.ui.main.fullRegistration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that FullRegistrationActivity has one presenter field, "presenter", made by its providePresenter.
 */
class `FullRegistrationActivity$$PresentersBinder` : PresenterBinder<FullRegistrationActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in FullRegistrationActivity>> =
        mutableListOf<PresenterField<in FullRegistrationActivity>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<FullRegistrationActivity>("presenter", null, FullRegistrationPresenter::class.java) {
        override fun bind(view: FullRegistrationActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of another type.
            view.presenter = presenter as FullRegistrationPresenter
        }

        override fun providePresenter(view: FullRegistrationActivity): MvpPresenter<*> = view.providePresenter()
    }
}
