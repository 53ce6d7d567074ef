package webview.sheet.state

import app.mvi.BaseViewModel

/** Holds the URL the web view sheet was opened with (WebViewSheetFragment passes it as parameter). */
class WebViewSheetViewModel(
    url: String
) : BaseViewModel<WebViewSheetState, WebViewSheetEffect, Any>(WebViewSheetState(url))
