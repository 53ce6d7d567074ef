/*
 * Adapts a SuspendWorker into a suspend function value, and calling it forwards the continuation
 * to SuspendWorker.invokeFetchDeviceRooted.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1

internal class DeviceRootedFetcherReference(private val receiver: SuspendWorker) : Function1<Continuation<Boolean>, Any>, SuspendFunction { override operator fun invoke(continuation: Continuation<Boolean>): Any = SuspendWorker.invokeFetchDeviceRooted(receiver as SuspendWorker, continuation) }
