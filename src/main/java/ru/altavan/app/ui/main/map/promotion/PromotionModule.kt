/*
 * Builds a Koin module tied to one fragment, wiring the promotion presenter to a view, a router
 * and a coroutine scope taken from that fragment. Each binding is a single, so the presenter gets
 * the same view and router instances.
 */
package ru.altavan.app.ui.main.map.promotion

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.PromotionsInteractor
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.geolocation.GeolocationRepository
import ru.altavan.app.ui.main.map.MapRouter
import ru.altavan.app.ui.main.map.MapRouterImpl
import ru.altavan.app.ui.main.map.domain.MapInteractor

class PromotionModule(fragment: Fragment) {

    val module: Module = module {

            single<MapRouter> {
                // requireActivity throws if the fragment is detached, and the cast assumes an
                // AppCompatActivity host.
                MapRouterImpl(fragment.requireActivity() as AppCompatActivity)
            }

            single<PromotionContract.View> {
                // requireView throws until the fragment's view exists, so resolve the presenter
                // only after view creation.
                PromotionView(fragment.requireView())
            }

            single<PromotionContract.Presenter> {
                PromotionPresenter(
                    view = get(),
                    bikesRepository = get<BikesRepository>(),
                    promotionsInteractor = get<PromotionsInteractor>(),
                    solteTiaInteractor = get<SolteTiaInteractor>(),
                    router = get(),
                    mapInteractor = get<MapInteractor>(),
                    geolocationRepository = get(),
                    paymentRepository = get(),
                    coroutineScope = fragment.lifecycleScope,
                )
            }

            single {
                GeolocationRepository(androidContext())
            }
        }
}
