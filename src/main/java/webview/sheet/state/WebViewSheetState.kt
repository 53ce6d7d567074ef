package webview.sheet.state

/** The page the web view sheet shows. */
data class WebViewSheetState(
    val url: String?
)
