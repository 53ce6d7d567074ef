/*
 * Holds one shared composable lambda, reused as lazy list item content that shows the wallet
 * loading view.
 */
package app.wallet.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import wallet.loading.view.WalletLoadingView

internal object WalletViewSingletons {

    /** содержимое ленивого элемента */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        WalletLoadingView()
    }

}
