/*
 * Connects the promo and referral view model to Compose and to fragment navigation.
 * PromoAndReferralScreen renders PromoAndReferralView from the collected state, sends UI events
 * back through handleEvent, and passes each side effect to handleSideEffect. handleSideEffect maps
 * each PromocodeEffect to one action: popping the back stack, opening a screen through
 * PromocodeNavigator or SubscriptionRouter, adding a bottom sheet in a fragment transaction, or
 * starting a VIEW intent for a URL. Some branches call requireActivity or requireContext, which
 * throw if the fragment is detached.
 */
package app.promo4

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import configuration.api.FlagrSettings
import org.koin.compose.koinInject
import app.promocode.PromocodeNavigator
import promo.referral.PromoAndReferralView
import promo.referral.PromoAndReferralViewModel
import promo.referral.PromocodeEffect
import ru.altavan.core_android.api.component.BaseFragment
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.PromoAndReferralFragment
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ReferralBottomSheet
import ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro.ReferralUnSubBottomSheet
import app.subscription.routing.SubscriptionRouter

/**
 * The router and settings parameters default to Koin lookups, so a caller only has to pass the
 * view model and the hosting fragment.
 */
@Composable
fun PromoAndReferralScreen(
    viewModel: PromoAndReferralViewModel,
    fragment: PromoAndReferralFragment,
    subscriptionRouter: SubscriptionRouter = koinInject(),
    configurationRepository: FlagrSettings = koinInject(),
    promocodesRouter: PromocodeNavigator = koinInject()
) {
    val state by viewModel.collectAsState()

    PromoAndReferralView(
        state = state,
        onEvent = { event ->
            viewModel.handleEvent(event)
        }
    )

    // Navigation and intents happen here rather than inside PromoAndReferralView, using the
    // fragment received as a parameter.
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            sideEffect,
            subscriptionRouter,
            configurationRepository,
            promocodesRouter,
            fragment
        )
    }

}

fun handleSideEffect(
    sideEffect: PromocodeEffect,
    brabeRoSubscriptionRouter: SubscriptionRouter,
    configurationRepository: FlagrSettings,
    promocodesRouter: PromocodeNavigator,
    fragment: BaseFragment
) {
    when (sideEffect) {
        PromocodeEffect.Finish -> {
            // Pops the newest back-stack entry of the fragment manager that holds this fragment.
            fragment.parentFragmentManager.popBackStack()
        }

        PromocodeEffect.ShowPromocode -> {
            promocodesRouter.showPromocodeScreen(
                fragmentManager = fragment.parentFragmentManager,
                promocodeArgument = PromocodeArgument(null)
            )
        }

        is PromocodeEffect.ShowTelegramBot -> {
            // Any exception from startActivity, for example ActivityNotFoundException when no app
            // handles the URL, is caught and dropped with no message.
            runCatching {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sideEffect.url)))
            }
        }

        is PromocodeEffect.ShowDiscountPromocodeDetails -> {
            promocodesRouter.showDiscountPromocode(
                fragmentManager = fragment.parentFragmentManager,
                argument = DiscountPromocodeArgument(
                    sideEffect.promodiscountPromoView,
                    DiscountPromocodeArgument.EntryPoint.Default
                )
            )
        }

        is PromocodeEffect.OnShowObroVik -> {
            // The sheet goes into the container whose id is read from
            // configurationRepository.percentage. There is no addToBackStack call, so the
            // transaction is not recorded on the back stack.
            val fragmentSheet = ReferralBottomSheet.newInstance(sideEffect.argument)
            fragment.parentFragmentManager.beginTransaction()
                .add(
                    configurationRepository.percentage,
                    fragmentSheet
                )
                .commit()

        }

        is PromocodeEffect.OnShowReferralUnSubSheet -> {
            // Same as the referral sheet above, but with an explicit null tag.
            val fragmentSheet = ReferralUnSubBottomSheet.newInstance(sideEffect.argument)
            fragment.parentFragmentManager.beginTransaction()
                .add(
                    configurationRepository.percentage,
                    fragmentSheet, null
                )
                .commit()
        }

        is PromocodeEffect.OnShowBelvoTia -> {
            // Unlike the other routes, this one uses the activity's fragment manager, not the
            // parent fragment manager.
            promocodesRouter.showBelvoTia(
                fragment.requireActivity().supportFragmentManager,
                sideEffect.argument
            )
        }

        is PromocodeEffect.OpenUrl -> {
            val intent = Intent(android.content.Intent.ACTION_VIEW)
            intent.data = Uri.parse(sideEffect.url)
            // Unlike ShowTelegramBot, this branch looks for a handling activity first, so an
            // unresolvable URL is skipped instead of throwing.
            if (
                intent.resolveActivity(fragment.requireContext().packageManager) != null
            ) {
                fragment.requireContext().startActivity(intent)
            }
        }

        is PromocodeEffect.ShowBelverexLanding -> {
            brabeRoSubscriptionRouter.showBelverexLanding(
                fragmentManager = fragment.parentFragmentManager,
                belverexLandingArgument = sideEffect.argument
            )
        }
    }
}
