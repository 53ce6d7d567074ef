/*
 * Drives a single contacts loader under id 0 for an owner that is both a lifecycle owner and a
 * view-model-store owner. attach creates the LoaderManager and the PhoneContactsLoader callbacks,
 * which report to the given ContactsCallback. setSearchQuery and clearSearch then set a query and
 * start or restart the loader. Before attach and after reset, those calls do nothing.
 */
package contacts2

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.app.LoaderManager
import contacts3.PhoneContactsLoader

class ContactsLoader<T>(
    private val owner: T,
    private val resultCallback: ContactsCallback
) : DefaultLifecycleObserver where T : LifecycleOwner, T : ViewModelStoreOwner {

    private var loaderManager: LoaderManager? = null
    private var loaderCallbacks: PhoneContactsLoader? = null

    companion object {

        @JvmStatic
        fun isAvailable(): Boolean = true
    }

    /**
     * Calls initLoader when id 0 has no loader yet; otherwise calls restartLoader, which discards
     * the old loader so the new query runs. Does nothing if either reference is null.
     */
    private fun initOrRestartLoader() {
        loaderCallbacks?.let { callbacks ->
            loaderManager?.let { manager ->
                if (manager.getLoader<Any>(0) == null)
                    manager.initLoader(0, null, callbacks)
                else
                    manager.restartLoader(0, null, callbacks)
            }
        }

    }

    /**
     * Unlike onStop, this also drops both references, so query calls do nothing until attach runs
     * again.
     */
    fun reset() {
        loaderManager?.destroyLoader(0)
        loaderCallbacks?.dispose()
        loaderManager = null
        loaderCallbacks = null
    }

    fun setSearchQuery(searchedQuery: String?) {
        loaderCallbacks?.setQuery(searchedQuery)
        initOrRestartLoader()
    }

    /**
     * Must run before any query call; LoaderManager.getInstance needs the owner to be both
     * LifecycleOwner and ViewModelStoreOwner, which the type bounds guarantee.
     */
    fun attach(context: Context) {
        loaderManager = LoaderManager.getInstance(owner)
        loaderCallbacks = PhoneContactsLoader(context, resultCallback)
    }

    fun clearSearch() {
        loaderCallbacks?.setQuery(null)
        initOrRestartLoader()
    }

    /**
     * Destroys the loader and disposes the callbacks but keeps both references, unlike reset.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        loaderManager?.destroyLoader(0)
        loaderCallbacks?.dispose()
    }
}
