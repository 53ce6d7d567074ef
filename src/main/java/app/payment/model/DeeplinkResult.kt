/*
 * Lists the possible outcomes of handling a deeplink.
 */
package app.payment.model

enum class DeeplinkResult {
    CANCELED,

    OPEN_BROWSER,

    OPEN_APP,

    APP_NOT_INSTALLED,
}
