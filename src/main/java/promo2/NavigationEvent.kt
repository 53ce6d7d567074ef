package promo2

// одноразовые события для взаимодействия с UI
sealed class NavigationEvent {
    /**
     * Two events are equal when their urls match, as data classes compare fields.
     */
    data class OpenWebView(val url: String) : NavigationEvent()
    data class OpenBrowser(val url: String) : NavigationEvent()
}
