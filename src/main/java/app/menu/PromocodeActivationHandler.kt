/*
 * Registers a start-for-result launcher when its lifecycle owner is created and hands the returned
 * Intent to onResult. The handler must be added as an observer before promocodeActivatedLauncher
 * is used. The callback fires only for RESULT_OK with non-null data.
 */
package app.menu

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class PromocodeActivationHandler(
    private val registry: ActivityResultRegistry,
    private val onResult: (Intent) -> Unit,
) : DefaultLifecycleObserver {

    /**
     * Set only in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var promocodeActivatedLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        promocodeActivatedLauncher =
            registry.register(
                KEY_PROMOCODE_ACTIVATED_MESSAGE,
                owner,
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == RESULT_OK) {
                    // A canceled result or a result with null data is dropped silently.
                    result.data?.let(onResult)
                }
            }
    }

    private companion object {

        /**
         * The registry keys launchers by this string, so it must be unique within that registry.
         */
        private const val KEY_PROMOCODE_ACTIVATED_MESSAGE =
            "ru.altavan.key.key_promocode_activated_message"
    }
}
