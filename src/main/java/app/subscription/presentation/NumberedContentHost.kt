/*
 * Declares a composable host that renders content receiving an integer number.
 */
package app.subscription.presentation

import androidx.compose.runtime.Composable

interface NumberedContentHost {

    @Composable
    fun renderContent(content: (number: Int) -> Unit)

}
