package S0

import androidx.compose.runtime.Composable

/**
 * Renders the given set of app bar slots.
 */
internal fun interface C2_2 {
    /**
     * Being a fun interface, it can be implemented directly by a composable lambda.
     */
    @Composable
    fun a(slots: D2_2)
}
