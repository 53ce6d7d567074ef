package ru.telvolin.analytics.sdk2

/** How the app was started, as AppVisibilityTracker tells it; value goes into AppStartInfo. */
enum class StartType2(val value: String) {
    COLD("cold"),
    WARM("warm"),
    HOT("hot")
}
