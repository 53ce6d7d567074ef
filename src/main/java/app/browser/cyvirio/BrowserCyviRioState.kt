package app.browser.cyvirio

/**
 * A fresh state starts in Processing with no CyviRio sync running.
 */
data class BrowserCyviRioState(
  val connectionState: CyviRioConnectionState = CyviRioConnectionState.Processing,
  val isCyviRioSyncing: Boolean = false,
)
