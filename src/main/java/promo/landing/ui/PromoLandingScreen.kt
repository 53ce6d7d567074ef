/*
 * Hosts the promo landing UI. It collects view-model state into PromoLandingView, applies the
 * system bar setup, and carries out each side effect through the hosting fragment. The effects are
 * copying the promo, closing with an optional result, showing an error toast and opening a URL.
 */
package promo.landing.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import ru.altavan.feature_promocodes.impl.promo_landing.PromoLandingFragment
import app.promo2.PromoEffect
import app.promo2.PromoLandingViewModel
import app.resources.R
import app.resources2.ToastMessage
import app.resources2.showToast
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import ui.compose.systemBarsConfiguration

@Composable
fun PromoLandingScreen(viewModel: PromoLandingViewModel, fragment: PromoLandingFragment) {
    val state by viewModel.collectAsState()
    PromoLandingView(state, viewModel::onEvent)

    systemBarsConfiguration()

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is PromoEffect.CopyToClipboard -> {
                fragment.copyPromoToClipboard(sideEffect.promo)
            }

            is PromoEffect.Finish -> {
                // A result is published to the parent fragment manager only when one is present;
                // the back stack is popped either way.
                sideEffect.result?.let { resultCode ->
                    fragment.parentFragmentManager.setFragmentResult(
                        "PROMO_LANDING_RESULT_CODE",
                        bundleOf("PROMO_LANDING_RESULT_LABEL" to resultCode)
                    )
                }

                fragment.parentFragmentManager.popBackStack()
            }

            is PromoEffect.ShowError -> {
                val message = sideEffect.text ?: fragment.getString(R.string.default_error_message)
                fragment.showToast(ToastMessage.RedMessage(message))
            }

            is PromoEffect.OpenActionUrl -> {
                // Failures while starting the view intent, such as no app being able to open the
                // URL, are swallowed and nothing is reported.
                runCatching {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sideEffect.url)))
                }
            }
        }
    }
}
