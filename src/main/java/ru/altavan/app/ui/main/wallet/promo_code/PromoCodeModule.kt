/*
 * Builds a Koin module that binds the promo-code presenter, view and router as singles for one
 * activity. The presenter gets the view and router from this same module, and it gets the
 * activity's lifecycle scope.
 */
package ru.altavan.app.ui.main.wallet.promo_code

import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.repository.wallet.WalletRepository
import ru.altavan.app.ui.base.BaseActivity

class PromoCodeModule(activity: BaseActivity) {

    val module = module(createdAtStart = false) {
        single<PromoCodeContract.Presenter> {
            PromoCodePresenter(
                view = get(),
                router = get(),
                repository = get<WalletRepository>(),
                coroutineScope = activity.lifecycleScope
            )
        }

        single<PromoCodeContract.View> {
            // The layout must already be inflated, because the container is looked up by id when
            // this single is first resolved.
            val layout = activity.findViewById<LinearLayout>(R.id.promoCodeContainer)
            PromoCodeView(layout, activity as AppCompatActivity)
        }

        single<PromoCodeContract.Router> {
            PromoCodeRouterImpl(activity = activity as AppCompatActivity)
        }
    }

}
