/*
 * Registers Koin bindings: a single shared WebViewRouter implemented by WebViewAcquiringRouter,
 * and a SubscriptionViewModel factory.
 */
package di5

import app.webview.acquiring.WebViewAcquiringRouter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import subscription.SubscriptionViewModel
import app.webview2.WebViewRouter

class VerificationModules {

    val module: Module = module {
        single<WebViewRouter> {
            WebViewAcquiringRouter(get())

        }
        // The Boolean is not resolved from the graph, so callers must pass it as an injection
        // parameter; the other five arguments are resolved by type.
        viewModel<SubscriptionViewModel> { (showBackButtonParam: Boolean) ->
            SubscriptionViewModel(
                showBackButtonParam,
                get(),
                get(),
                get(),
                get(),
                get()

            )
        }
    }
}
