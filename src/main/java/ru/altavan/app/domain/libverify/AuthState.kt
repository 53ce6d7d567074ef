/*
 * Enum with two authentication states: a new success and a restored saved session.
 */
package ru.altavan.app.domain.libverify

enum class AuthState {
    ON_SUCCESS,
    ON_SAVED_SESSION
}
