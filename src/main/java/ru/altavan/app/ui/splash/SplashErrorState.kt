/*
 * The two failure kinds the splash View shows through showError.
 */
package ru.altavan.app.ui.splash

enum class SplashErrorState {
    NO_CONNECTION,
    SERVER_NOT_AVAILABLE
}
