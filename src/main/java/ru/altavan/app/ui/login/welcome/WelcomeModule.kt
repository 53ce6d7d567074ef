/*
 * Builds a Koin module, not created at start, that binds a router wrapping the given activity and
 * a presenter that gets that router plus the activity's lifecycle scope.
 */
package ru.altavan.app.ui.login.welcome

import androidx.lifecycle.lifecycleScope
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.ui.base.BaseActivity

class WelcomeModule(activity: BaseActivity) {
    val module: Module = module(createdAtStart = false) {
        single<WelcomeContract.Presenter> { WelcomePresenter(get(), activity.lifecycleScope) }
        single<WelcomeContract.Router> { WelcomeRouterImpl(activity) }
    }
}
