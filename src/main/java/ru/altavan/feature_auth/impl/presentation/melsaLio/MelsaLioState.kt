/*
 * Immutable state of the MelsaLio screen, replaced through `copy`, as RecordTimestampLambda does.
 * `phone`, `hheHint` and `flow` have no defaults and must be given when the state is first built.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import auth.navigation.AuthFlowType

data class MelsaLioState(
    val redirectUrl: String = "",
    val url: String? = null,
    val phone: String,
    val hheHint: String,
    val flow: AuthFlowType,
    val pageIsLoading: Boolean = true,
    val showTryReserveAuthDialog: Boolean = false,
    val requestLoading: Boolean = false,
    val otpCodeFromSystem: String? = null,
    val retriesCount: Int = 0,
    val mtsIdConnectionState: MtsIdConnectionState = MtsIdConnectionState.Processing
) {
    /**
     * Connection progress starts at `Processing` by default, and only `Error` carries a message.
     */
    sealed class MtsIdConnectionState {
        data object Loading : MtsIdConnectionState()
        data object Processing : MtsIdConnectionState()
        data class Error(val message: String) : MtsIdConnectionState()
        data object Success : MtsIdConnectionState()
    }
}
