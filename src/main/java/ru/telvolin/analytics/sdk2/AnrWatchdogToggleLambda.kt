/*
 * Starts a fresh ANR watchdog or stops the current one, depending on the configuration value
 * passed to this two-argument suspend lambda. invoke builds a new instance through create, which
 * stores the value in config, and then runs invokeSuspend once. The owner's currentJob is the
 * shared state: it is replaced when monitoring is enabled and cleared when it is disabled.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * Запускает заново [AnrWatchdog] или останавливает его в зависимости от полученной конфигурации
 */
internal class AnrWatchdogToggleLambda(private val owner: MaEventTracker, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion),
    Function2<Any?, Any?, Any?> {
    /**
     * Holds the value given to create; invokeSuspend casts it to AnrConfig, so a value of any
     * other type fails at that cast.
     */
    private var config: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = AnrWatchdogToggleLambda(this.owner, completion as Continuation<Any?>)
        lambda.config = value
        return lambda
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<Any?>) as AnrWatchdogToggleLambda)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val watchdogConfig: AnrConfig
        // A failed result is rethrown here, before config is read.
        result.getOrThrow()
        watchdogConfig = config as AnrConfig
        if (watchdogConfig.isMonitoringEnabled) {
            // Any previous watchdog is interrupted first, so a repeated enabled config replaces it
            // instead of adding a second one.
            owner.currentJob?.interrupt()
            AnrWatchdog(
                watchdogConfig,
                owner.threadsStatesDumper
            ) { threadsStates ->
                val dispatcher = owner.dispatchers.dispatcher()
                // Each callback builds a new scope on the owner's dispatcher and launches
                // AnrWatchdogLambda with the reported thread states; uncaught failures go to
                // AnrExceptionHandler.
                val scope = CoroutineScope(SupervisorJob() + dispatcher)
                val exceptionHandlerKey = CoroutineExceptionHandler.Key
                scope.launch(
                    AnrExceptionHandler(exceptionHandlerKey),
                    block = AnrWatchdogLambda(owner, threadsStates, null)
                )
                Unit
            }.also {
                it.reportWhileDebugging = watchdogConfig.shouldReportAnrInDebugMode
                // The debug flag and running are set before start, and the instance is saved to
                // currentJob only after it has been started.
                it.running.set(true)
                it.start()
                owner.currentJob = it
            }
            Logger.v("MA_ANR_WATCHDOG", "ANR WatchDog enabled")
        } else {
            // If monitoring is disabled and there is no current watchdog, nothing is logged and
            // the call returns Unit.
            owner.currentJob?.let {
                Logger.v("MA_ANR_WATCHDOG", "ANR WatchDog disabled")
                it.interrupt()
                owner.currentJob = null
                return Unit
            }
        }
        return Unit
    }
}
