/*
 * Binds SmsTimerManager to SmsTimerManagerImpl, whose coroutineScope argument the container
 * resolves by the parameter's type.
 */
package ru.altavan.app.di

import org.koin.core.definition.Definition

import ru.altavan.app.domain.sms_timer.SmsTimerManager
import ru.altavan.app.domain.sms_timer.SmsTimerManagerImpl

internal val SmsTimerManagerDefinition: Definition<SmsTimerManager> = {
    SmsTimerManagerImpl(
        coroutineScope = get()
    )
}
