package promo.banner.di

import app.gpspermission.GpsPermissionRouter
import gpspermission.GpsPermissionHandler
import gpspermission2.GpsPermissionPresenter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

internal class PromotionBannerModule {

    val module: Module = module {
        // A new GpsPermissionHandler is created on every injection of GpsPermissionRouter.
        factory<GpsPermissionRouter> {
            GpsPermissionHandler(
                flagrClient = get()
            )
        }
        // The presenter's lifetime follows the view-model owner rather than each injection.
        viewModel {
            GpsPermissionPresenter(
                interactor = get(),
                analyticsLogger = get(),
                loggerFactory = get()
            )
        }
    }
}
