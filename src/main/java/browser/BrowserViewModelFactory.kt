/*
 * Creates BrowserViewModel instances for ViewModelProvider from the provider it was given, and
 * throws IllegalArgumentException for any other class.
 */
package browser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import data.share.ShareInfoProvider

public class BrowserViewModelFactory(
    private val browserUseCase: ShareInfoProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(
        modelClass: Class<T>
    ): T {
        // The isAssignableFrom check also accepts a supertype of BrowserViewModel, and a
        // BrowserViewModel is returned through an unchecked cast.
        return if (modelClass.isAssignableFrom(BrowserViewModel::class.java)) {
            BrowserViewModel(browserUseCase) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
    }
}
