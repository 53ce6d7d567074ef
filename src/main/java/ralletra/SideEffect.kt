/*
 * One-off actions the screen sends out, such as opening a PDF URL, showing help or closing.
 */
package ralletra

public sealed interface SideEffect {
    public data class OpenPdfUrl(val url: String) : SideEffect

    public data object OpenHelpSheet : SideEffect

    public data class NotifyContinueAfterVerification(val resultKey: String, val source: String?) :
        SideEffect

    public data object Close : SideEffect
}
