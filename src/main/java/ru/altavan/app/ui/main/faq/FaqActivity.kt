/*
 * Shows a web page inside an activity that has a toolbar with an up button. The page address comes
 * from the launching intent's EXTRA_URL extra. If that extra is missing, the rules link from the
 * injected LegalInteractor is used instead.
 */
package ru.altavan.app.ui.main.faq

import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_faq.*
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.legal.domain.LegalInteractor

/**
 * Key under which callers put the page address in the intent extras that onCreate reads.
 */
const val EXTRA_URL = "url_extra"

class FaqActivity: BaseActivity(), KoinComponent {

    private val legalInteractor: LegalInteractor by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A plain WebViewClient makes link taps load inside this WebView instead of opening an
        // external browser.
        faqWebView.webViewClient = WebViewClient()
        val webSettings: WebSettings = faqWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // getStringExtra returns null when the extra was never set, so the elvis operator picks
        // the rules link.
        faqWebView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: legalInteractor.links.rulesUrl)
    }
}
