/*
 * Bridges an activity result to a callback. Once the owner is created, it registers a
 * start-for-result launcher under a fixed key. Only results with RESULT_OK and a non-null Intent
 * are passed to onResult.
 */
package ru.altavan.feature_menu_impl.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class PromocodeActivationResultObserver(
    private val registry: ActivityResultRegistry,
    private val onResult: (Intent) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Set only in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var promocodeActivatedLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        promocodeActivatedLauncher =
            registry.register(
                "ru.altavan.key.key_promocode_activated_message",
                owner,
                ActivityResultContracts.StartActivityForResult()
            ) {
                onActivityResult(it)
            }
    }

    private fun onActivityResult(result: ActivityResult) {
        // Cancelled results and results without data never reach onResult.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let(onResult)
        }
    }

}
