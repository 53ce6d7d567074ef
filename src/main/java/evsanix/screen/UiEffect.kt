package evsanix.screen

import android.net.Uri

sealed interface UiEffect {
    /**
     * This takes a parsed Uri, while ViewEvent.CustomAction carries a raw String.
     */
    data class NavigateToUrl(val url: Uri) : UiEffect

    data object NotifyContentShowed : UiEffect
}
