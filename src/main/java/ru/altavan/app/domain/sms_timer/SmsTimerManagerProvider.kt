/*
 * Lazily builds one SmsTimerManagerImpl, taking its dependency from Koin's global context.
 */
package ru.altavan.app.domain.sms_timer

import org.koin.core.context.GlobalContext

object SmsTimerManagerProvider {
    val instance: SmsTimerManager by lazy {
        SmsTimerManagerImpl(GlobalContext.get().get())
    }
}
