/*
 * Koin definitions for the balance screen, tied to one activity. The router and the view wrap that
 * activity, and the presenter is built from them together with globally provided dependencies.
 */
package ru.altavan.app.ui.main.wallet

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.lifecycleScope
import org.koin.core.qualifier.named
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.di.BasePipeline
import ru.altavan.app.domain.BankCardInteractor
import ru.altavan.app.ui.base.BaseActivity

class BalanceModule(activity: BaseActivity) {

    /**
     * With createdAtStart false, each single is created only on its first request.
     */
    val module = module(createdAtStart = false) {

        single<BalanceContract.Router> { BalanceRouterImpl(activity as AppCompatActivity) }

        single<BalanceContract.View> {
            // findViewById runs only when the view is first requested, so the activity's content
            // must already be set.
            BalanceView(activity.findViewById<MotionLayout>(R.id.balanceMotionContainer), activity, activity.lifecycleScope)
        }

        // Combines this module's view and router with the pipeline registered under the name
        // PipelineString, the payment repository, the bank card interactor and the activity's
        // lifecycle scope.
        single<BalanceContract.Presenter> {
            BalancePresenter(
                get<BalanceContract.View>(),
                get<BasePipeline<String>>(named("PipelineString")),
                get<BalanceContract.Router>(),
                get<PaymentRepository>(),
                get<BankCardInteractor>(),
                activity.lifecycleScope
            )
        }
    }
}
