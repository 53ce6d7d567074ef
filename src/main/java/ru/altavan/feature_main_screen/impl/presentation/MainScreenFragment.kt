/*
 * Hosts the main screen as Compose content inside an inflated layout and forwards lifecycle
 * callbacks and external results to a Koin-provided view model as events. The payment launcher is
 * registered when the fragment is constructed and passed to the view model as its injection
 * parameter. Promo landing results arrive through the activity's fragment manager under a fixed
 * request key, and payment results arrive through the activity result contract. Both kinds of
 * result become view model events. Handlers and content composition sit in the companion and take
 * the fragment explicitly.
 */
package ru.altavan.feature_main_screen.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import buttonsui.MainScreen
import app.payment.model4.PaymentResult
import app.main_screen.effect.MainScreenEvent
import app.main_screen.effect.MainScreenViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import resources.R
import ru.telvolin.paysdk.PayResultContract
import ru.telvolin.paysdk.PaySdk
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingResult
import androidx.compose.foundation.layout.consumeWindowInsets

class MainScreenFragment : BaseFragment(), KoinComponent {

    companion object {
        /**
         * Request key that the listener in onCreate subscribes to.
         */
        private const val PROMO_LANDING_RESULT_CODE = "PROMO_LANDING_RESULT_CODE"
        /**
         * Bundle key under which the parcelable promo landing result is read.
         */
        private const val PROMO_LANDING_RESULT_LABEL = "PROMO_LANDING_RESULT_LABEL"

        fun createInstance() = MainScreenFragment()

        /**
         * The launcher is the sole Koin parameter, so the view model is built with it.
         */
        private fun resolveScope(fragment: MainScreenFragment): ParametersHolder =
            parametersOf(fragment.promoLauncher)

        private fun onPromoLandingResult(
            fragment: MainScreenFragment,
            requestKey: String,
            data: Bundle,
        ) {
            // A bundle with no result under this key is ignored, and requestKey is not consulted.
            data.getParcelable<PromoLandingResult>(PROMO_LANDING_RESULT_LABEL)?.let { result ->
                fragment.viewModel.handleEvent(
                    MainScreenEvent.OnPromoLandingResultHandled(
                        result = result,
                    ),
                )
            }
        }

        private fun onPaymentResult(
            fragment: MainScreenFragment,
            result: PaymentResult,
        ) {
            // The SDK is reset before the outcome reaches the view model.
            PaySdk.reset()
            fragment.viewModel.handleEvent(
                MainScreenEvent.OnMtsPayResultReceived(
                    result = result,
                ),
            )
        }

        @Composable
        private fun composeContent(fragment: MainScreenFragment) {
            // Exceptions thrown while invoking the screen are passed on to the caller
            kotlin.runCatching {
                MainScreen(
                    with = fragment,
                    model = fragment.viewModel,
                )
            }.getOrThrow()
        }
    }

    /**
     * Registered during construction, since activity result registration must happen before the
     * fragment reaches the created state.
     */
    private val promoLauncher = registerForActivityResult(PayResultContract()) {
        onPaymentResult(
            fragment = this@MainScreenFragment,
            result = it,
        )
    }
    /**
     * Koin creates this lazily on first access, and the parameters lambda runs at that moment.
     */
    private val viewModel: MainScreenViewModel by viewModel(
        parameters = {
            resolveScope(
                this@MainScreenFragment,
            )
        },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With this fragment as lifecycle owner, results are delivered only while it is at least
        // started, and the listener is removed when it is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            PROMO_LANDING_RESULT_CODE,
            this,
        ) { requestKey, data ->
            onPromoLandingResult(
                fragment = this,
                requestKey = requestKey,
                data = data,
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.fragment_main_screen,
        container,
        false,
    )

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.handleEvent(
            MainScreenEvent.OnDestroy,
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(
            MainScreenEvent.OnResume,
        )
    }

    override fun onStart() {
        super.onStart()
        viewModel.handleEvent(
            MainScreenEvent.OnStart,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent for each view creation, so it can recur after the view is recreated, paired with
        // OnDestroy from onDestroyView.
        viewModel.handleEvent(
            MainScreenEvent.OnCreate,
        )
        // Throws if the inflated layout has no view with this id.
        view.findViewById<ComposeView>(R.id.compose_view)!!.apply {
            // Leaves window insets unconsumed so other views still receive them.
            consumeWindowInsets = false
            setContent {
                composeContent(
                    fragment = this@MainScreenFragment,
                )
            }
        }
    }
}
