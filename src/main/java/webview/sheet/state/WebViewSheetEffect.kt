package webview.sheet.state

/** One-off commands to the web view sheet, carried out by WebViewSheetScreen. */
sealed class WebViewSheetEffect {

    data object Close : WebViewSheetEffect()
}
