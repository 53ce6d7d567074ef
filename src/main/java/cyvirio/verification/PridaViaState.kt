package cyvirio.verification

import android.net.Uri

/** What the mos.ru ID verification screen shows; PridaViaViewModel replaces [content] as the session goes on. */
internal data class PridaViaState(val content: ViewStateContent)

internal sealed interface ViewStateContent {
    /** The session is being opened. */
    data object Loading : ViewStateContent

    /** The browser is open and the callback is awaited. */
    data object Failure : ViewStateContent

    /** The session completed with no restriction. */
    data class Success(val isVerified: Boolean) : ViewStateContent

    /** The session completed, but renting stays restricted. */
    data object Idle : ViewStateContent

    /** The session was interrupted or left incomplete; it can be started again. */
    data object Prompt : ViewStateContent
}

/** The screen's events, sent by PridaViaScreen and PridaViaFragment. */
internal sealed interface PridaViaAction {
    data object Start : PridaViaAction
    data object StartSession : PridaViaAction
    data object Reset : PridaViaAction
    data object Dismiss : PridaViaAction
}

/** One-off effects that PridaViaScreen carries out. */
internal sealed interface PridaViaEffect {
    /** Opens the session's authorization page. */
    data class BuySolteTiaAction(val url: Uri) : PridaViaEffect

    /** A request failed; statusCode is the server's error code, if any. */
    data class CheckCyviRioStatus(val statusCode: Int?) : PridaViaEffect

    data object Confirm : PridaViaEffect
    data object BackAction : PridaViaEffect
}
