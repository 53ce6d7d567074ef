package app.sharedata

import androidx.lifecycle.z_2

/**
 * Implementations publish the loaded text through shareData when loadShareData is called.
 */
interface ShareDataContract {

    val shareData: z_2<String>
    fun loadShareData()
}
