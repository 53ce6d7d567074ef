/*
 * ViewModelProvider factory that builds only ShareDataViewModel and hands it the shared store
 * given to the factory.
 */
package app.sharedata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import sharedstate.ShareDataStore

class ShareDataViewModelFactory(private val shareDataRepository: ShareDataStore) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class ShareDataViewModel can be assigned to passes this check, which makes the
        // unchecked cast hold. Any other class reaches the throw below.
        if (modelClass.isAssignableFrom(ShareDataViewModel::class.java))
            return ShareDataViewModel(shareDataRepository) as T
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
