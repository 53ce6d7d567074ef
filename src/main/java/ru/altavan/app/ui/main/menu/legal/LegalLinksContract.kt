/*
 * Groups the presenter, view and router contracts for the legal links sheet; in init, the
 * presenter hands itself to the view.
 */
package ru.altavan.app.ui.main.menu.legal

interface LegalLinksContract {

    interface Presenter {
        fun init()
        fun onAccessionClick()
        fun onUseTermsClick()
        fun onPrivacyClick()
        fun onCloseClick()
    }

    interface View {
        fun init(presenter: Presenter)
    }

    interface Router {
        fun finish()
        fun openWebScreen(url: String)
    }
}
