/*
 * Turns view model side effects into fragment operations. NavigateBack pops the parent fragment
 * manager's back stack, and OpenUrl starts an ACTION_VIEW intent for the parsed URL, ignoring any
 * failure.
 */
package info.landing.view

import android.content.Intent
import android.net.Uri
import model.InfoLandingSideEffect
import ru.altavan.feature_info_landing.impl.SolmeNoFragment

fun handleSideEffect(
    sideEffect: InfoLandingSideEffect,
    fragment: SolmeNoFragment,
) {
    when (sideEffect) {
        InfoLandingSideEffect.NavigateBack -> {
            fragment.parentFragmentManager.popBackStack()
        }
        is InfoLandingSideEffect.OpenUrl -> {
            // Any failure while starting the activity is swallowed
            runCatching {
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(sideEffect.url))
                )
            }
        }
    }
}
