/*
 * Builds a Koin module that binds the splash screen's presenter, view and router as singletons for
 * one activity. The presenter receives the view and router from this same module, the interactors
 * and repositories from other modules, and the activity's lifecycle scope for its coroutines.
 */
package ru.altavan.app.ui.splash

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.interactor.PromotionsInteractor
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.domain.SplashInteractor
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.base.BaseActivity

class SplashModule(activity: BaseActivity) {

    val module = module {
        single<SplashContract.Presenter> {
            SplashPresenter(
                get<SplashContract.View>(),
                get<SplashContract.Router>(),
                get<PromotionsInteractor>(),
                get<MainDataInitializerInteractor>(),
                get<TokenManager>(),
                get<ConfigInteractor>(),
                get<ConfigRepository>(),
                get<SplashInteractor>(),
                get<SocketRepository>(),
                activity.lifecycleScope
            )
        }

        single<SplashContract.View> {
            // The view wraps the activity's main_content layout, so it must be resolved only after
            // that layout has been set on the activity.
            SplashView(activity.findViewById<ConstraintLayout>(R.id.main_content), activity)
        }

        single<SplashContract.Router> { SplashRouterImpl(activity) }
    }
}
