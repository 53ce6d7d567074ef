/*
 * Connects the four legal-screen text views to a presenter: taps on the accession, use-terms,
 * privacy and close views each forward to the matching presenter callback. No logic or state
 * beyond the stored presenter lives here.
 */
package ru.altavan.app.ui.main.menu.legal

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import ru.altavan.app.R

class LegalLinksView(private val view: View) : LegalLinksContract.View {

    private lateinit var presenter: LegalLinksContract.Presenter

    /**
     * Must run after the layout is inflated. A missing id makes the setOnClickListener call fail
     * on null. Calling init again replaces every listener with one bound to the new presenter.
     */
    override fun init(presenter: LegalLinksContract.Presenter) {
        this.presenter = presenter

        view.findViewById<AppCompatTextView>(R.id.accessionLink).setOnClickListener { presenter.onAccessionClick() }
        view.findViewById<AppCompatTextView>(R.id.useTermsLink).setOnClickListener { presenter.onUseTermsClick() }
        view.findViewById<AppCompatTextView>(R.id.privacyLink).setOnClickListener { presenter.onPrivacyClick() }
        view.findViewById<AppCompatTextView>(R.id.closeButton).setOnClickListener { presenter.onCloseClick() }
    }
}
