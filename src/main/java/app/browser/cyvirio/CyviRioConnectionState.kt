package app.browser.cyvirio

/**
 * Processing is the initial value used by the BrowserCyviRioState defaults.
 */
enum class CyviRioConnectionState {
  Processing,
  Success,
  Verification,
  AgeRestricted,
  VerificationInProgress,
  Error,
}
