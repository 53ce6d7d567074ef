/*
 * Declares the wallet's Koin bindings for user rating. The interfaces are imported under aliases,
 * so the cell, badge and gate bindings are registered against the app.ui.callbacks types.
 */
package wallet.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ui.userrating.UserRatingViewModel
import user.rating.UserRatingInteractor
import app.ui.callbacks.ScreenContentCallback as UserRatingBadgeComponent
import app.ui.callbacks.ComposableCallback as UserRatingCellComponent
import app.ui.callbacks.SuspendBooleanCallback as UserRatingGateApi
import userrating.impl.UserRatingBadgeComponentImpl
import userrating.impl.UserRatingCellComponentImpl
import userrating.impl.UserRatingGate

class WalletModule {
    val module: Module = module {
        // A factory yields a new instance on each request, while single shares one instance.
        factory<UserRatingCellComponent> { UserRatingCellComponentImpl() }
        factory<UserRatingBadgeComponent> { UserRatingBadgeComponentImpl() }
        // Each get() is resolved by Koin from the constructor's parameter types.
        single { UserRatingInteractor(get(), get(), get()) }
        single<UserRatingGateApi> { UserRatingGate(get()) }
        factory { UserRatingViewModel(get()) }
    }
}
