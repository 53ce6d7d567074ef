package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 counts only the Continuation; the name and JVM signature must match fetchDeviceRooted
 * exactly.
 */
internal class DeviceRootedFetcherReference(receiver: SuspendWorker) : FunctionReferenceImpl(
    1,
    receiver,
    SuspendWorker::class.java,
    "fetchDeviceRooted",
    "fetchDeviceRooted(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), Function1<Continuation<Boolean>, Any>, SuspendFunction { override operator fun invoke(continuation: Continuation<Boolean>): Any = SuspendWorker.invokeFetchDeviceRooted(receiver as SuspendWorker, continuation) }
