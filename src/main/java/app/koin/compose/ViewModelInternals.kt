/*
 * Returns the default ViewModel creation extras a store owner provides, or empty extras when it
 * provides none.
 */
package app.koin.compose

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

@Composable
public fun defaultExtras(viewModelStoreOwner: ViewModelStoreOwner): CreationExtras =
    if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
