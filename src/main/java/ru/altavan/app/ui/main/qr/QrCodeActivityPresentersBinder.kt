/*
 * Tells Moxy how to fill QrCodeActivity's presenter field: it lists one field binder, which asks
 * the activity to create its QrCodePresenter and then assigns the presenter Moxy passes back to
 * that field.
 */
package ru.altavan.app.ui.main.qr

import moxy.MvpPresenter
import moxy.presenter.PresenterField

class `QrCodeActivity$$PresentersBinder` : moxy.PresenterBinder<QrCodeActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in QrCodeActivity>> {
        return mutableListOf(PresenterBinder())
    }

    inner class PresenterBinder :
        PresenterField<QrCodeActivity>("presenter", null, QrCodePresenter::class.java) {
        override fun bind(targetForMvpElements: QrCodeActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed.
            targetForMvpElements.presenter = presenter as QrCodePresenter
        }

        override fun providePresenter(targetForMvpElements: QrCodeActivity): MvpPresenter<*> {
            return targetForMvpElements.providePresenter()
        }
    }
}
