/*
 * Moxy gets from getPresenterFields the one presenter field of UserAppealActivity.
 * providePresenter leaves building the presenter to the activity, and bind writes it into the
 * activity's field.
 */
package ru.altavan.app.ui.main.userRequests.userAppeal

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that UserAppealActivity has one presenter field, "presenter", made by its providePresenter.
 */
class `UserAppealActivity$$PresentersBinder` : PresenterBinder<UserAppealActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in UserAppealActivity>> =
        mutableListOf<PresenterField<in UserAppealActivity>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<UserAppealActivity>("presenter", null, UserAppealPresenter::class.java) {
        override fun bind(view: UserAppealActivity, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any presenter other than
            // UserAppealPresenter.
            view.presenter = presenter as UserAppealPresenter
        }

        // The activity's own providePresenter decides how the presenter is built and what it
        // receives.
        override fun providePresenter(view: UserAppealActivity): MvpPresenter<*> = view.providePresenter()
    }
}
