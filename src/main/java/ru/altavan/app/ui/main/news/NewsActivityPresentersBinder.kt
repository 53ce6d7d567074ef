/*
 * Hooks NewsActivity into Moxy. The single field entry lets Moxy get a presenter through the
 * activity's providePresenter, and bind stores it in the activity's presenter field.
 */
package ru.altavan.app.ui.main.news

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy that NewsActivity has one presenter field, "presenter", made by its providePresenter.
 */
class `NewsActivity$$PresentersBinder` : PresenterBinder<NewsActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<in NewsActivity>> =
        mutableListOf<PresenterField<in NewsActivity>>(PresenterBinder())

    inner class PresenterBinder : PresenterField<NewsActivity>("presenter", null, NewsPresenter::class.java) {
        override fun bind(view: NewsActivity, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of another type is passed.
            view.presenter = presenter as NewsPresenter
        }

        override fun providePresenter(view: NewsActivity): MvpPresenter<*> = view.providePresenter()
    }
}
