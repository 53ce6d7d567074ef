/*
 * Hosts the promo and referral Compose screen in a fragment that is configured by a
 * PromocodeShowMode. Factory.create puts the mode into the arguments bundle, the lazy showMode
 * reads it back, and Koin builds the view model with that mode as its parameter. onCreateView
 * returns a ComposeView that renders the screen with the view model and this fragment.
 * onViewCreated then sends InitViewModel, so the init event is sent once for every view the
 * fragment creates.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.promo4.PromoAndReferralScreen
import app.promocode.PromocodeShowMode
import composeRuntime.ComposableHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import promo.referral.PromoAndReferralViewModel
import promo.referral.PromocodeEvent
import ru.altavan.core_android.api.component.BaseFragment

/**
 * Фрагмент для отображения экрана промо и реферальной программы.
 *
 * @property showMode Режим отображения промокода.
 */
class PromoAndReferralFragment : BaseFragment() {

    /**
     * Throws IllegalArgumentException if the arguments lack a SHOW_MODE entry of type
     * PromocodeShowMode. The value is cached after the first read.
     */
    private val showMode: PromocodeShowMode by lazy {
        arguments?.get("SHOW_MODE") as? PromocodeShowMode ?: throw IllegalArgumentException("SHOW_MODE")
    }

    private val viewModel: PromoAndReferralViewModel by viewModel {
        parametersOf(showMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ComposableHost {
                    PromoAndReferralScreen(
                        viewModel = viewModel,
                        fragment = this@PromoAndReferralFragment,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs per view rather than per fragment instance, so the event is sent again
        // whenever the fragment's view is recreated.
        viewModel.handleEvent(PromocodeEvent.InitViewModel)
    }

    companion object Factory {
        /**
         * Создаёт фрагмент [PromoAndReferralFragment].
         *
         * @param showMode Режим отображения промокода.
         * @return Новый экземпляр [PromoAndReferralFragment], экземпляр [PromoAndReferralFragment].
         */
        fun create(
            showMode: PromocodeShowMode,
        ) = PromoAndReferralFragment().apply {
            // Must use the same key that showMode reads.
            this.arguments = bundleOf("SHOW_MODE" to showMode)
        }
    }
}
