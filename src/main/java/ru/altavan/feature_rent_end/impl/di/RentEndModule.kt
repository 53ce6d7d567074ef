package ru.altavan.feature_rent_end.impl.di

import app.ordering.finish.OrderFinishCoordinator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_rent_end.api.RentEndArguments
import ru.altavan.feature_rent_end.impl.presentation.rentEnd.RentEndViewModel

/**
 * The end of a ride: the coordinator that ends the order (with the zone check of the gateway) and
 * the view model of RentEndBottomSheet, built with the sheet's RentEndArguments (parametersOf).
 */
class RentEndModule {

    val module: Module = module {
        factory { OrderFinishCoordinator(get(), get(), get(), get()) }

        viewModel { (arguments: RentEndArguments) ->
            RentEndViewModel(arguments, get(), get(), get(), get(), get(), get())
        }
    }
}
