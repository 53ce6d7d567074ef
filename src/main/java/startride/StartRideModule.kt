/*
 * Declares the Koin bindings for the start ride and activation sheets: the router, their view
 * models, the ordering and minute package gateways, and the mappers and starter those depend on.
 * Each view model takes its screen argument as a Koin parameter and resolves everything else from
 * the container. The gateways are singles built on the authorized HTTP client, so they can be
 * resolved only when an AuthState.Authorized definition is available. Factories give a new
 * instance on every request, while singles are created once per container and then shared.
 */
package startride

import kotlinx.coroutines.Dispatchers
import errors.OrderErrorMapper
import analytics.AnalyticsLogger
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.datastore.AppDataStore
import configuration.api.KeyValueStorage
import fragmentcallbacks.EventListener
import insuranceinfo.InsuranceInfoViewModel
import insurance.promo.InsurancePromoViewModel
import location.provider.LocationProvider
import order.api.OrderApi
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ride.start.TransportRentStarter
import ride.mapping.StartRideMapper
import router.StartRideRouter
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.base_websocket.impl.WebsocketActivityMapper
import ru.altavan.data_ordering.impl.OrderingRepositoryImpl
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.api.entity.StartRideArgument
import ru.altavan.feature_new_start_ride.impl.presentation.entity.InsurancePromoArgument
import ru.altavan.feature_new_start_ride.impl.presentation.screens.activation.ActivationViewModel
import ru.altavan.feature_new_start_ride.impl.presentation.screens.insurance.insurance_info_sheet.data.InsuranceInfoBundle
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideViewModel
import mapper.IWebsocketActivityMapper
import websocket.WebsocketInteractor
import app.tariff2.LorroDorServiceImpl
import impl.LorroDorRepositoryImpl
import tariff.TariffPackageRepository
import tariffpackages.LorroDorInteractor

class StartRideModule {

    /**
     * Exposed as a property so the application can load it into Koin; each definition lambda
     * inside runs only when its type is requested, not when the module is built.
     */
    val koinModule = module {

        // Gives a new navigator on each request, built with the FlagrSettings resolved from the
        // container.
        factory<StartRideRouter> {
            StartRideNavigator(get())
        }

        // single: one OrderErrorMapper per Koin container, so every ActivationViewModel built
        // below shares the same mapper.
        single<OrderErrorMapper> {
            OrderErrorMapper()
        }

        // The StartRideArgument must be passed as a parameter when this view model is requested.
        // Every other argument is resolved by type through get(), so the get() calls must follow
        // the constructor's parameter order, and each type needs a definition or creation fails.
        viewModel { (argument : StartRideArgument) ->
            StartRideViewModel(get(), argument, get(), get(), get(),get(),get(),get(),androidApplication(),get(),get(),get(),get(),get(),get(), get(), get(), get(), get())
        }

        // Explicit type arguments pin which definition fills each slot, and Dispatchers.IO is
        // passed directly rather than resolved from the container.
        viewModel { (argument: ActivationArgument) ->
            ActivationViewModel(argument,get<WebsocketInteractor>(), get<OrderApi>(),get<FlagrConfigRepository>(),get<AppDataStore>(),get<LocationProvider>(),get<TransportRentStarter>(),get<AnalyticsLogger>(),get<IWebsocketActivityMapper>(),get<OrderErrorMapper>(), get<EventListener>(),get<StartRideMapper>(), Dispatchers.IO )
        }

        // The argument comes from the caller, while the flag repository and logger come from the
        // container.
        viewModel {
            (argument: InsurancePromoArgument) ->
            InsurancePromoViewModel(argument, get<FlagrConfigRepository>(), get<AnalyticsLogger>())
        }

        // Needs nothing from the container, only the bundle supplied by the caller.
        viewModel {
            (bundle: InsuranceInfoBundle) ->
            InsuranceInfoViewModel(bundle)
        }

        // The ride orders gateway (book, order, pause, resume, finish) that the ride screens inject;
        // like the other gateway repositories it takes the authorized state's HTTP client.
        single<OrderApi> {
            // Built on first request. If AuthState.Authorized cannot be resolved at that moment,
            // creation fails. Once built, this instance and its client are kept for the life of
            // the container.
            OrderingRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                endpointResolver = get<AuthRepository>(),
                flagrConfigRepository = get<FlagrConfigRepository>(),
                dispatcher = Dispatchers.IO,
                dataStoreRepository = get<AppDataStore>(),
                referralRepository = get<KeyValueStorage>(),
            )
        }

        // The activation sheet reads websocket activities through the ordering model.
        factory<IWebsocketActivityMapper> {
            WebsocketActivityMapper()
        }

        single<TransportRentStarter> {
            // Ten dependencies are resolved by type in constructor order, and as a single, every
            // screen that injects it shares one starter.
            TransportRentStarter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        // The minute packages the start ride sheet offers and shows (and the other screens of
        // packages inject): the gateway repository on the authorized client, one cache per container.
        single<TariffPackageRepository> {
            // Built the same way as OrderApi, but without the data store and key-value storage.
            LorroDorRepositoryImpl(get<AuthState.Authorized>().httpClient, get<AuthRepository>(), get<FlagrConfigRepository>(), Dispatchers.IO)
        }
        // Four dependencies are resolved by type, and a single instance is shared.
        single<LorroDorInteractor> { LorroDorServiceImpl(get(), get(), get(), get()) }

        factory<StartRideMapper> {
            // Gives a new mapper on each request, with two dependencies resolved by type.
            StartRideMapper(get(), get())
        }
    }
}
