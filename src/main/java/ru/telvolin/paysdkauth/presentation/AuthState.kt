/*
 * Auth outcome from the page: a profile id on success, or the ErrorState singleton on failure.
 */
package ru.telvolin.paysdkauth.presentation

internal sealed class AuthState {
    class ProfileState(val profileId: String): AuthState()

    object ErrorState : AuthState() {

        /**
         * Equality with any ErrorState drives the `when` branch in handleAuthState.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ErrorState) return false

            return true
        }

        override fun hashCode(): Int {
            return -1562128554
        }

        override fun toString(): String {
            return "Error"
        }
    }
}
