/*
 * Holds the screen's lasting values, each defaulting to false, an empty string or an empty map.
 */
package obdetor.binding

data class ObdetorState(
    val isProgressBarShown: Boolean = false,
    val webViewUrl: String = "",
    val successLink: String = "",
    val errorLink: String = "",
    val ecommpayHtml: String = "",
    val isReportSent: Boolean = false,
    val payload: Map<String, String> = mapOf(),
)
