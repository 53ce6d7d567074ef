/*
 * Hosts the toast UI by rendering ToastComponent and passing it the caller's padding callback
 * unchanged.
 */
package app.toast.impl

import androidx.compose.runtime.Composable
import app.subscription.presentation.NumberedContentHost
import toasts.ToastComponent

class ToastComponentsImpl : NumberedContentHost {
    @Composable
    override fun renderContent(paddingCallback: (Int) -> Unit) {
        ToastComponent(paddingCallback = paddingCallback)
    }
}
