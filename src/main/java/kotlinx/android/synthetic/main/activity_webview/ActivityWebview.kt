package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import ru.altavan.app.R

// Accessors of the views of layout activity_webview that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.webViewTitle: TextView
    get() = findViewById(R.id.webViewTitle)

val Activity.webViewCloseBtn: ImageView
    get() = findViewById(R.id.webViewCloseBtn)

val Activity.webView: WebView
    get() = findViewById(R.id.webView)
