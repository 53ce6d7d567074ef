/*
 * Screen state; while initialUrl is null, no top bar or page shows.
 */
package prinerix.viewmodel

data class WebViewState(val initialUrl: String? = null, val title: String)
