/*
 * Connects the legal links view to navigation: init registers the presenter with the view, each
 * link click asks the interactor for its URL and opens it as a web screen, and close dismisses the
 * sheet through the router.
 */
package ru.altavan.app.ui.main.menu.legal

import ru.altavan.app.domain.AuthorizationInteractor

class LegalLinksPresenter(
    private val view: LegalLinksContract.View,
    private val router: LegalLinksContract.Router,
    private val interactor: AuthorizationInteractor
) : LegalLinksContract.Presenter {

    override fun init() {
        view.init(this)
    }

    override fun onAccessionClick() {
        router.openWebScreen(interactor.getAccessionLink())
    }

    override fun onUseTermsClick() {
        router.openWebScreen(interactor.getEulaLink())
    }

    override fun onPrivacyClick() {
        router.openWebScreen(interactor.getPrivacyLink())
    }

    override fun onCloseClick() {
        router.finish()
    }
}
