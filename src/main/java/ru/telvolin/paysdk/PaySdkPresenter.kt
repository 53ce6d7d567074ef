/*
 * Connects the SDK screens to the global PaySdk instance. Shared payment data is read and written
 * through payComponent. Screens receive one-shot events through the SingleLiveEvent fields. Each
 * reset method combines a storage reset or clear, a fresh SharedData and, where needed, a
 * navigator restart.
 */
package ru.telvolin.paysdk

import ui.base.BaseViewModel
import core.PresenterContract
import entity.PayInitOptions
import ui2.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import app.payment.model.SharedData
import rx.subscribeSingle

/**
 * Presenter платёжного SDK.
 */
internal class PaySdkPresenter : BaseViewModel(), PresenterContract {

    override val collectedState = SingleLiveEvent<Boolean>()
    override val resultCodes = SingleLiveEvent<Int>()
    override val actions = SingleLiveEvent<PayInitOptions>()

    /**
     * Starts true and is cleared before the first VPN request. No code in this class sets it back,
     * so checkVpnUsage sends at most one request for each presenter instance.
     */
    private var canRequest = true

    override fun setSharedData(sharedData: SharedData) {
        PaySdk.instance.payComponent.setSharedData(sharedData)
    }

    override fun onCollectedChanged(isCollected: Boolean) {
        collectedState.value = isCollected
    }

    override fun checkVpnUsage(textResId: Int) {
        // Проверка VPN выполняется не более одного раза
        if (!canRequest) return
        canRequest = false

        addDisposable(
            subscribeSingle(
                single = PaySdk.instance.config
                    .checkUsageVPN(PaySdk.instance.payComponent.sessionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { canRequest = false },
                success = {
                    if (!it.isSuspiciousIp) {
                        // A clean IP ends here. Only a suspicious IP sends textResId to
                        // resultCodes, and errors are ignored.
                        return@subscribeSingle
                    }
                    resultCodes.value = textResId
                },
                error = { }
            )
        )
    }

    override fun resetSharedData() {
        PaySdk.instance.payComponent.getSessionStorage().clear()
        setSharedData(SharedData())
        actions.value = null
    }

    override fun clearSubscription() {
        // Only refillServiceOptions is kept. Every other field goes back to the SharedData
        // defaults before the navigator restarts.
        val refillServiceOptions = sharedData.refillServiceOptions
        setSharedData(SharedData(refillServiceOptions = refillServiceOptions))
        PaySdk.instance.navigator.restart()
    }

    /**
     * Read on each access, so it always reflects what payComponent holds at that moment, including
     * right after setSharedData.
     */
    override val sharedData get(): SharedData = PaySdk.instance.payComponent.getSharedData()

    override fun resetSession() {
        PaySdk.instance.payComponent.getSessionStorage().reset()
        setSharedData(SharedData())
        PaySdk.instance.navigator.restart()
    }
}
