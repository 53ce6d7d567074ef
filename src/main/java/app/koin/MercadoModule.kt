/*
 * Declares a Koin module for card binding and for editing the payer's personal fields. It
 * registers CardBindingApi as a singleton, creates validators, the router and CpfValidator fresh
 * on each request, and builds two view models from caller-supplied parameters. Dependencies
 * resolve lazily on first request. So AuthState.Authorized, AuthState.ThirdPartyWithoutLogs,
 * AuthRepository, Logger and FlagrConfigRepository must already be registered in the same Koin
 * graph by the time CardBindingApi is first requested.
 */
package app.koin

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import org.koin.dsl.module
import app.editfield.mvi.EditFieldPresenter
import app.profile5.CpfValidator
import unnamed.CpfValidator as CpfCheckDigitsValidator
import fieldvalidation.FieldValidator
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.entity.UserField
import app.zalrevik.ZalreVikBindingViewModel
import cardbinding.CardInputValidator
import com.google.i18n.phonenumbers.PhoneNumberUtil
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import payment.card.CardBindingApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_mercado.impl.MercadoRepositoryImpl
import ru.altavan.feature_mercado_card_binding.api.ZalreVikBindingRouter
import ru.altavan.feature_mercado_card_binding.impl.ZalreVikBindingNavigatorImpl

class MercadoModule {
    val module = module {
        // As a single, the repository is built once. The two HTTP clients it reads from the auth
        // states at that moment stay inside it for the graph's lifetime.
        single<CardBindingApi> {
            MercadoRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                mercadoHttpClient = get<AuthState.ThirdPartyWithoutLogs>().httpClient,
                endpointResolver = get<AuthRepository>(),
                logger = get<Logger>(),
                dispatcher = Dispatchers.IO,
                flagrConfigRepository = get<FlagrConfigRepository>()
            )
        }

        // The Mercado Pago card form: its field rules and its view model, whose four values come
        // from ZalreVikBindingContainerFragment's parametersOf in this order.
        factory { CardInputValidator(get(), PhoneNumberUtil.getInstance(), get()) }

        // The editor of one field of the payer's personal data (its sheet: app.fillinfo.di.FillPersonalInfoModule).
        factory<CpfValidator> { CpfCheckDigitsValidator() }
        factory { FieldValidator(get(), get()) }
        // The UserField is destructured from parametersOf and has no default, so requesting this
        // view model without that parameter fails.
        viewModel { (fieldType: UserField) -> EditFieldPresenter(fieldType, get(), get()) }
        // The Mercado Pago card form's screen, replacing the main container.
        factory<ZalreVikBindingRouter> { ZalreVikBindingNavigatorImpl(get()) }
        // The four values are destructured by position, not name, so a caller's parametersOf order
        // must match this one. The remaining nine arguments resolve by type. androidApplication()
        // needs the Android context to have been supplied when Koin was started.
        viewModel { (publicId: String, source: String, isFromWallet: Boolean, isFromAuthMelvoTor: Boolean) ->
            ZalreVikBindingViewModel(
                publicId, source, isFromWallet, isFromAuthMelvoTor,
                get(), get(), get(), get(), get(), get(), get(), get(), get(), androidApplication()
            )
        }
    }
}
