/*
 * Shows the insurance detailed-conditions address from ConfigRepository in a WebView, reusing the
 * FAQ layout with its toolbar and up button. A WebView does not render PDF files itself, so an
 * address containing ".pdf" is wrapped in a Google Docs viewer link. Any other address is loaded
 * unchanged.
 */
package ru.altavan.app.ui.main.insurance

import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_faq.*
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.R
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.ui.base.BaseActivity

class InsuranceDetailedConditionsActivity : BaseActivity(), KoinComponent {

    private val configRepository: ConfigRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        faqWebView.webViewClient = WebViewClient()
        val webSettings: WebSettings = faqWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true

        // PDF documents are opened through the Google Docs viewer
        val url = with(configRepository.getUrlInsuranceDetailedConditions()) {
            // Uri.encode escapes the whole address so its own ? and & stay inside the viewer's url
            // parameter; for example, a.pdf?v=1 becomes a.pdf%3Fv%3D1. The check matches ".pdf"
            // anywhere in the string, not only at the end.
            if (contains(".pdf")) "https://docs.google.com/gview?embedded=true&url=${Uri.encode(this)}" else this
        }

        faqWebView.loadUrl(url)
    }
}
