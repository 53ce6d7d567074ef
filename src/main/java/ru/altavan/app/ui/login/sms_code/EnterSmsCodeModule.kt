/*
 * Builds the Koin module for one SMS code screen, binding the router, SMS broadcast receiver, view
 * and presenter as singles tied to the given activity. The presenter takes its view and router
 * from this module. Repositories, the timer manager, the config interactor and the socket
 * repository come from elsewhere, along with the activity's lifecycleScope.
 */
package ru.altavan.app.ui.login.sms_code

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import org.koin.dsl.module
import ru.altavan.app.R
import ru.altavan.app.broadcast_receiver.MySMSBroadcastReceiver
import ru.altavan.app.data.repository.auth.AuthRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.sms_timer.SmsTimerManager
import ru.altavan.app.ui.base.BaseActivity

class EnterSmsCodeModule(activity: BaseActivity) {
    val module = module {
        single<EnterSmsCodeContract.Router> { EnterSmsCodeRouterImpl(activity) }
        // As a single, the same receiver instance is passed to the view.
        single { MySMSBroadcastReceiver(get<ConfigInteractor>()) }
        single<EnterSmsCodeContract.View> {
            // This lookup runs when the View is first resolved, so the activity's content view
            // must already be set, as onCreate does before using the presenter.
            EnterSmsCodeView(activity.findViewById<ConstraintLayout>(R.id.parentLayout),
                    activity as AppCompatActivity,
                    get<MySMSBroadcastReceiver>())
        }
        // Resolving the presenter also builds the view and the router.
        single<EnterSmsCodeContract.Presenter> {
            EnterSmsCodePresenter(get<EnterSmsCodeContract.View>(),
                    get<EnterSmsCodeContract.Router>(),
                    get<AuthRepository>(),
                    get<SmsTimerManager>(),
                    get<ConfigInteractor>(),
                    get<SocketRepository>(),
                    activity.lifecycleScope)
        }
    }
}
