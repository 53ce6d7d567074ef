/*
 * Moxy gets from getPresenterFields the one presenter field of UserRequestsActivity.
 * providePresenter leaves building the presenter to the activity, and bind writes it into the
 * activity's field.
 */
package ru.altavan.app.ui.main.userRequests

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that UserRequestsActivity has one presenter field, "presenter", made by its providePresenter.
 */
class `UserRequestsActivity$$PresentersBinder` : PresenterBinder<UserRequestsActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in UserRequestsActivity>> =
        mutableListOf<PresenterField<in UserRequestsActivity>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<UserRequestsActivity>("presenter", null, UserRequestsPresenter::class.java) {
        override fun bind(view: UserRequestsActivity, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any presenter other than
            // UserRequestsPresenter.
            view.presenter = presenter as UserRequestsPresenter
        }

        // How the presenter is built, and what it receives, is decided by the activity's own
        // providePresenter.
        override fun providePresenter(view: UserRequestsActivity): MvpPresenter<*> = view.providePresenter()
    }
}
