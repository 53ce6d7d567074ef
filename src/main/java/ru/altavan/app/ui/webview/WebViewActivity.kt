/*
 * Shows one web page full-screen: the URL and title arrive as intent extras, the close button
 * finishes the activity, and a missing or empty URL finishes it at once. setContentView must run
 * before the setup calls, since they touch views from that layout.
 */
package ru.altavan.app.ui.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_webview.*

import ru.altavan.app.R

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setupView()
        setupWebView()
        loadUrl(intent.getStringExtra("ru.altavan.key.url"))
    }

    private fun setupView() {
        webViewTitle.text = intent.getStringExtra("ru.altavan.key.screen_title")
        webViewCloseBtn.setOnClickListener {
            finish()
        }
    }

    private fun setupWebView() {
        webView.settings.javaScriptEnabled = false
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView follow links itself instead of handing them to
            // another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }
        }
    }

    private fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            finish()
        } else {
            webView.loadUrl(url)
        }
    }

}
