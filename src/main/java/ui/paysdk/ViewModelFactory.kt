/*
 * Factory that builds only PaySdkViewModel for ViewModelProvider.
 */
package ui.paysdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check also passes for supertypes of PaySdkViewModel, such as ViewModel; any
        // unrelated class throws.
        if (modelClass.isAssignableFrom(PaySdkViewModel::class.java))
            return PaySdkViewModel() as T
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
