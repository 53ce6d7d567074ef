/*
 * Declares the browser screen's actions: start, expose the URL as LiveData, and move to the next
 * screen.
 */
package browser

import androidx.lifecycle.LiveData

public interface BrowserContract {

    fun openNextScreen()
    fun getUrlData(): LiveData<String>
    fun onStart()
}
