/*
 * Holds the activation screen's data: a number, the app version name and code, and a screen state
 * that defaults to InProgress and can otherwise be Success or Error.
 */
package app.lormeno

import androidx.annotation.StringRes
import app.resources2.ResourceIds

public data class LormeNoState(
        val number: String,
        val activationScreenState: ActivationScreenState = ActivationScreenState.InProgress(),
        val versionName: String,
        val versionCode: Int,
) {
    public sealed class ActivationScreenState {
        /**
         * Cancel is hidden by default, and the status text is a string resource id.
         */
        public data class InProgress(
                public val isCancelAvailable: Boolean = false,
                @StringRes public val statusTextRes: Int = ResourceIds.activationInProgress
        ) : ActivationScreenState()

        public data object Success : ActivationScreenState()
        public data class Error(@StringRes public val statusTextRes: Int = ResourceIds.activationError) : ActivationScreenState()
    }
}
