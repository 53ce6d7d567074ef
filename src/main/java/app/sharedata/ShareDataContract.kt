/*
 * loadShareData fills shareData, and observers read the loaded string from it.
 */
package app.sharedata

import androidx.lifecycle.LiveData

interface ShareDataContract {

    val shareData: LiveData<String>
    fun loadShareData()
}
