/*
 * Hooks OrderSummaryActivity into Moxy. getPresenterFields reports one field: its providePresenter
 * defers to the activity's own providePresenter, and its bind writes the result into the
 * activity's presenter field.
 */
package ru.altavan.app.ui.main.orderSummary

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that OrderSummaryActivity has one presenter field, "presenter", made by its providePresenter.
 */
class `OrderSummaryActivity$$PresentersBinder` : PresenterBinder<OrderSummaryActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in OrderSummaryActivity>> =
        mutableListOf<PresenterField<in OrderSummaryActivity>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<OrderSummaryActivity>("presenter", null, OrderSummaryPresenter::class.java) {
        override fun bind(view: OrderSummaryActivity, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if a presenter of another type is
            // passed.
            view.presenter = presenter as OrderSummaryPresenter
        }

        override fun providePresenter(view: OrderSummaryActivity): MvpPresenter<*> = view.providePresenter()
    }
}
