/*
 * Standalone ViewModelStoreOwner whose ViewModels live until clear is called.
 */
package app.paysdk

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreHolder : ViewModelStoreOwner {
    private val ownStore = ViewModelStore()
    override val viewModelStore = ownStore

    fun clear() {
        ownStore.clear()
    }
}
