/*
 * Looks up a Feature by name in a thread-safe map and runs it with the caller's arguments; for an
 * unknown name, launch returns without running anything or calling the callback.
 */
package feature

import android.content.Context
import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap

object FeatureRegistry {
    private val features = ConcurrentHashMap<String, Feature>()

    @JvmStatic
    fun launch(
        featureName: String,
        context: Context?,
        params: Bundle?,
        callback: ((Feature.FeatureResult) -> Unit)?
    ) {
        val feature = features[featureName]
        feature?.execute(context, params, callback)
    }

    @JvmStatic
    fun isRegistered(featureName: String): Boolean {
        return features.containsKey(featureName)
    }
}
