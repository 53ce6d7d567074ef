/*
 * Declares the Koin bindings for the card-binding screen, all built around the given activity.
 * Each binding is a single, so the presenter gets the same view, router and Google Pay helper
 * instances as every other resolution. Its coroutines run in the activity's lifecycleScope.
 */
package ru.altavan.app.ui.main.wallet.card_binding

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingContract.Presenter
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingContract.Router
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingContract.View

class CardBindingModule(activity: BaseActivity) {

    val module: Module = module {
        single { GPayHelper(activity) }
        single<Router> { CardBindingRouterImpl(activity) }
        single<Presenter> { CardBindingPresenter(
            activity,
            view = get(),
            gPayHelper = get(),
            paymentRepository = get(),
            amplitudeLogger = get(),
            eventsLogger = get(),
            router = get(),
            coroutineScope = activity.lifecycleScope
        )  }
        // findViewById needs the layout to be set already, so the View must not be resolved before
        // setContentView.
        single<View> {
            CardBindingView(
                view = activity.findViewById<FrameLayout>(R.id.activityAddCard),
                activity = activity
            )
        }
    }
}
