/*
 * Declares work that runs on an optional context and Bundle and reports either a Success with a
 * Bundle or an Error through an optional callback.
 */
package feature

import android.content.Context
import android.os.Bundle

interface Feature {
    fun execute(context: Context?, params: Bundle?, callback: ((FeatureResult) -> Unit)?)

    sealed class FeatureResult {
        data class Success(val data: Bundle, val isProcessing: Boolean) : FeatureResult()
        data class Error(val message: String? = null, val throwable: Throwable? = null) : FeatureResult()
    }
}
