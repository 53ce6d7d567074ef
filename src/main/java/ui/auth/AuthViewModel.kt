/*
 * Drives the auth screen from the binding flow. Each state stream is a SingleLiveEvent, so the
 * view gets a value once rather than the stored value on every re-observe. onResume works out the
 * auth state from whether binding is available, then either starts binding or reports the
 * authorized event. The close and back paths post to the navigator, and some also clear or disable
 * binding first.
 */
package ui.auth

import app.analytics.events.BindingFlow
import app.analytics.events.PaymentView
import app.auth5.AuthorizationState
import app.payment.core.PayError
import app.payment.model4.PaymentResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.telvolin.paysdk.PaySdk
import app.rx.subscribeSingle
import session.SessionStorage
import ui.base.BaseViewModel
import ui2.SingleLiveEvent

internal class AuthViewModel(private val metricPushEvent: PaymentView,
                             private val authUseCase: BindingFlow
) : BaseViewModel(), AuthScreen {

    override val loadingLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
    override val authStatusLiveData: SingleLiveEvent<AuthorizationState> = SingleLiveEvent()
    override val errorLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    override val userInfoLiveData: SingleLiveEvent<PaymentResult> = SingleLiveEvent()
    override val screenStateLiveData: SingleLiveEvent<PayError> = SingleLiveEvent()

    /**
     * Set the first time onResume sees AUTHORIZED, so hideCancel fires once per attachment;
     * onDetached resets it.
     */
    private var authorizedNotified = false

    override fun requestAuthStatus() {
        metricPushEvent.hideBanner()
        // Runs on the io scheduler with results on the main thread. Loading turns true on
        // subscribe and false in doFinally after either outcome. Success clears session storage
        // and the binding flow, then returns to start; an error posts PayError.closed() and
        // navigates back.
        authUseCase.requestBindingConfirmation()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingLiveData.value = true }
            .doFinally { loadingLiveData.value = false }
            .subscribeSingle(
                onSuccess = {
                    SessionStorage.clear()
                    authUseCase.clear()
                    PaySdk.instance.navigator.navigateToStart()
                },
                onError = {
                    screenStateLiveData.value = PayError.closed()
                    PaySdk.instance.navigator.back()
                }
            ).also {
                // The subscription goes to bindDisposable so it is tied to the view model rather
                // than left running.
                it.bindDisposable()
            }
    }

    override fun closeSdkScreen() {
        screenStateLiveData.value = PayError.closed()
        PaySdk.instance.navigator.back()
    }

    override fun onFinish() {
        metricPushEvent.showTitle()
    }

    override fun onCloseClicked() {
        metricPushEvent.showWarning()
        // Logs the warning event, then takes the same path as back, which disables binding before
        // leaving.
        onBack()
    }

    override fun onDetached() {
        authorizedNotified = false
    }

    override fun onExitClicked() {
        authUseCase.clear()
        PaySdk.instance.navigator.navigateToStart()
    }

    override fun onBack() {
        dropSession()
        PaySdk.instance.navigator.back()
    }

    override fun onResume() {
        // isBindingAvailable true maps to UNAUTHORIZED and false to AUTHORIZED.
        authStatusLiveData.value = authUseCase.isBindingAvailable().let {
            if (it) AuthorizationState.UNAUTHORIZED
            else AuthorizationState.AUTHORIZED
        }
        when {
            // Only when unauthorized and not yet bound: binding is enabled and the flow's
            // pendingUrl is pushed through errorLiveData.
            authStatusLiveData.value == AuthorizationState.UNAUTHORIZED && !authUseCase.isBound() -> {
                authUseCase.enableBinding()
                errorLiveData.value = authUseCase.pendingUrl
            }
            // The authorized branch runs only once until onDetached clears the flag, so repeated
            // resumes don't repeat hideCancel.
            authStatusLiveData.value == AuthorizationState.AUTHORIZED && !authorizedNotified -> {
                authorizedNotified = true
                metricPushEvent.hideCancel()
            }
        }
    }

    private fun dropSession() {
        authUseCase.disableBinding()
    }
}
