/*
 * A Koin module for the promo code feature. It binds a shared navigator and UI factory, plus
 * new-instance helpers. It also defines view models that take their hosts' parametersOf values.
 * These values are destructured by position, so each host must pass them in the order declared
 * here.
 */
package promocodes.di

import app.promo.PromoCodeActivator
import app.promo2.PromoLandingViewModel
import app.promo.mapping.PromoDomainMapper
import app.promocode.PromocodeNavigator
import app.promocode.PromocodeShowMode
import app.promocodes.PromoUiFactory
import evtatec.EvtaTecComponentsImpl
import belvano.BelvaNoViewModel
import belvotia.BelvoTiaViewModel
import galsaro.ReferralUnSubSheetViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import profile.referral.ProfileDataLoader
import promo.referral.PromoAndReferralViewModel
import promocode.PromocodeViewModel
import promocodes.navigation.PromocodeNavigatorImpl
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro.ReferralUnSubSheetArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikViewModel

/**
 * The promo code screens: their navigator and the view models their hosts create with
 * parametersOf (the argument first, as each host passes it).
 */
class PromocodesModule {

    val module: Module = module {
        // One navigator per Koin container, shared by every screen that injects it.
        single<PromocodeNavigator> { PromocodeNavigatorImpl(get()) }
        single<PromoUiFactory> { EvtaTecComponentsImpl() }

        // The argument must come first and the Boolean second. Swapping them fails the cast when
        // the view model is created.
        viewModel { (argument: PromocodeArgument, isFromStartRide: Boolean) ->
            PromocodeViewModel(argument, isFromStartRide, get(), get())
        }
        factory { PromoDomainMapper() }
        // A factory, so each injection builds a new loader from four injected dependencies.
        factory { ProfileDataLoader(get(), get(), get(), get()) }
        // Only showMode comes from the host. The loader, the flag repository and the promo
        // repository are resolved by type.
        viewModel { (showMode: PromocodeShowMode) -> PromoAndReferralViewModel(showMode, get(), get(), get()) }
        // These sheets take nothing but their argument, so their hosts must supply it.
        viewModel { (argument: DiscountPromocodeArgument) -> BelvaNoViewModel(argument) }
        viewModel { (argument: ObroVikArgument) -> ObroVikViewModel(get(), argument) }
        viewModel { (argument: BelvoTiaArgument) -> BelvoTiaViewModel(get(), argument) }
        viewModel { (argument: ReferralUnSubSheetArgument) -> ReferralUnSubSheetViewModel(argument) }

        // A new activator per injection.
        factory { PromoCodeActivator(get()) }
        // The argument is passed last to the constructor, although the host passes it as the only
        // parameter.
        viewModel { (argument: PromoLandingArgument) -> PromoLandingViewModel(get(), get(), get(), argument) }
    }
}
