/*
 * Two-valued enum naming an authorized or an unauthorized state.
 */
package app.auth5

enum class AuthorizationState {
    AUTHORIZED,
    UNAUTHORIZED
}
