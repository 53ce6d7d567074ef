/*
 * Tells Moxy that LegalActivity holds one presenter in its presenter property, creates it through
 * the activity's providePresenter, and assigns it back with a cast to LegalPresenter.
 */
package ru.altavan.app.ui.legal

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LegalActivity$$PresentersBinder` : PresenterBinder<LegalActivity>() {   
    override fun getPresenterFields(): MutableList<PresenterField<in LegalActivity>> =
        mutableListOf<PresenterField<in LegalActivity>>(
            PresenterBinder()
        )

    /**
     * Inside the outer class this name shadows moxy.PresenterBinder, so the list above builds this
     * field.
     */
    inner class PresenterBinder : PresenterField<LegalActivity>("presenter",null,LegalPresenter::class.java){                                
        override fun bind(view: LegalActivity, presenter: MvpPresenter<*>) {
            view.presenter=(presenter as LegalPresenter)
        }        
        override fun providePresenter(view: LegalActivity): MvpPresenter<*> {
            return view.providePresenter()
        }    
    }
}
