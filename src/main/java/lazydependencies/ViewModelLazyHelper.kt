package lazydependencies

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object ViewModelLazyHelper {

    /**
     * Dependencies kept in [backStackEntry]'s view model store: made by [dependencyProvider] on the
     * first read, then shared by every screen reading them from that entry until it is gone.
     */
    inline fun <reified T : Any> create(
        backStackEntry: ViewModelStoreOwner,
        noinline dependencyProvider: () -> T,
    ): Lazy<T> = lazy {
        ViewModelProvider(backStackEntry)[T::class.java.name, Holder::class.java].get(dependencyProvider) as T
    }

    class Holder : ViewModel() {
        private var value: Any? = null

        fun get(provider: () -> Any): Any = value ?: provider().also { value = it }
    }
}
