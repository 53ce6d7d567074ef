/*
 * Binds the presenter of an ActivationActivity for Moxy through a single field of type
 * ActivationPresenter, created by the activity's own factory method.
 */
package ru.altavan.app.ui.main.activation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ActivationActivity$$PresentersBinder` : PresenterBinder<ActivationActivity>() {
    override fun getPresenterFields() = listOf(object : PresenterField<ActivationActivity>("presenter",null,
        ActivationPresenter::class.java) {
        override fun bind(target: ActivationActivity, presenter: MvpPresenter<*>) {
            // The cast is needed because Moxy passes a generic MvpPresenter.
            target.presenter = presenter as ActivationPresenter
        }

        override fun providePresenter(target: ActivationActivity): MvpPresenter<*> {
            return target.providePresenter()
        }

    })
}
