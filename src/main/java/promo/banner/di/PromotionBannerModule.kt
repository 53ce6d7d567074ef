/*
 * Koin module wiring a GpsPermissionRouter factory and a GpsPermissionPresenter ViewModel, whose
 * constructor arguments come from other Koin definitions through get().
 */
package promo.banner.di

import app.gpspermission.GpsPermissionRouter
import gpspermission2.GpsPermissionPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

internal class PromotionBannerModule {

    val module: Module = module {
        // A new GpsPermissionRouter is created on every injection.
        factory<GpsPermissionRouter> {
            GpsPermissionRouter(
                configurationRepository = get()
            )
        }
        // Unlike the router, the presenter is kept for its owner's ViewModel lifetime.
        viewModel {
            GpsPermissionPresenter(
                gpsPermissionInteractor = get(),
                analyticsLogger = get(),
                logger = get()
            )
        }
    }
}
