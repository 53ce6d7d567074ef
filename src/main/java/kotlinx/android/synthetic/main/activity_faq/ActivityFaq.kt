package kotlinx.android.synthetic.main.activity_faq

import android.app.Activity
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import ru.altavan.app.R

// Accessors of the views of layout activity_faq that the code reads through
// kotlinx.android.synthetic (Activity receivers).

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.faqWebView: WebView
    get() = findViewById(R.id.faqWebView)
